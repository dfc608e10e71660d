/*
 * Shows the registration terms of service as fixed text: initViews sets the title and fills the
 * shared text layout from a string resource.
 */
package com.dorlalor.edu;

import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;

/**
 * 注册服务条款
 */
public class ServiceActivity extends BaseActivity {

	@Override
	protected int getContentViewId() {
		return R.layout.screen_text;
	}

	@Override
	protected void initViews() {
		setTopBarTitle("服务条款");
		((TextView) findViewById(R.id.screen_text_content)).setText(R.string.screen_service_text);
	}

	@Override
	protected void onLoadDatas() {
	}

	@Override
	public void onResume() {
	    super.onResume();
	    // Paired with MobclickAgent.onPause so the analytics library can time each visit.
	    MobclickAgent.onResume(this);
	}
	@Override
	public void onPause() {
	    super.onPause();
	    MobclickAgent.onPause(this);
	}
}
