/*
 * Shows a fixed title and the balance explanation string in the shared text layout; it loads no
 * data, and resume and pause are reported to Umeng's MobclickAgent.
 */
package com.dorlalor.edu;

import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;

/**
 * 余额的说明
 */
public class CashExplainActivity extends BaseActivity {

	@Override
	protected int getContentViewId() {
		return R.layout.screen_text;
	}

	@Override
	protected void initViews() {
		setTopBarTitle("余额说明");
		((TextView) findViewById(R.id.screen_text_content)).setText(R.string.screen_cash_explain_text);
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
