/*
 * Shows a fixed title and the contact text string in the shared text layout; it loads no data, and
 * resume and pause are reported to Umeng's MobclickAgent.
 */
package com.dorlalor.edu;

import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;

/**
 * 联系我们
 */
public class ContactUsActivity extends BaseActivity {

	@Override
	protected int getContentViewId() {
		return R.layout.screen_text;
	}

	@Override
	protected void initViews() {
		setTopBarTitle("联系我们");
		((TextView) findViewById(R.id.screen_text_content)).setText(R.string.screen_contact_us_text);
	}

	@Override
	protected void onLoadDatas() {
	}

	@Override
	public void onResume() {
	    super.onResume();
	    MobclickAgent.onResume(this);
	}
	@Override
	public void onPause() {
	    super.onPause();
	    MobclickAgent.onPause(this);
	}
}
