/*
 * Shows the frequently asked questions as fixed text: initViews sets the title and fills the
 * shared text layout from a string resource, and nothing is loaded afterwards.
 */
package com.dorlalor.edu;

import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;

/**
 * 关于我们中的常见问题
 */
public class QuestionActivity extends BaseActivity {

	@Override
	protected int getContentViewId() {
		return R.layout.screen_text;
	}

	@Override
	protected void initViews() {
		setTopBarTitle("常见问题");
		((TextView) findViewById(R.id.screen_text_content)).setText(R.string.screen_question_text);
	}

	@Override
	protected void onLoadDatas() {
	}

	@Override
	public void onResume() {
	    super.onResume();
	    // Paired with MobclickAgent.onPause below so the analytics library can time each visit to
	    // this screen.
	    MobclickAgent.onResume(this);
	}
	@Override
	public void onPause() {
	    super.onPause();
	    MobclickAgent.onPause(this);
	}
}
