/*
 * Shows an about screen with three rows that each open another screen: the user row opens
 * UserActivity, the version row VersionInfoActivity and the question row QuestionActivity.
 * BaseActivity inflates the layout and then calls initViews, which wires all three rows to this
 * activity's single click handler.
 */
package com.dorlalor.edu;

import android.content.Intent;
import android.view.View;
import android.widget.RelativeLayout;

import com.umeng.analytics.MobclickAgent;

public class AboutOurActivity extends BaseActivity implements View.OnClickListener{

	private RelativeLayout question;
	private RelativeLayout user;
	private RelativeLayout version;
	
	@Override
	protected int getContentViewId() {
		return R.layout.activity_about_our;
	}
	@Override
	protected void initViews() {
		setTopBarTitle("关于我们");
		question=(RelativeLayout)findViewById(R.id.aboutour_question);
		user=(RelativeLayout)findViewById(R.id.aboutour_user);
		version=(RelativeLayout)findViewById(R.id.aboutour_version);
		question.setOnClickListener(this);
		user.setOnClickListener(this);
		version.setOnClickListener(this);
	}

	@Override
	protected void onLoadDatas() {
		
	}
	@Override
	public void onClick(View arg0) {
		// Dispatches on the clicked view's id; any id other than the three rows falls through and
		// does nothing.
		switch (arg0.getId()) {
		case R.id.aboutour_user:
			startActivity(new Intent(mActivity, UserActivity.class));
			break;
		case R.id.aboutour_version:
			startActivity(new Intent(mActivity, VersionInfoActivity.class));
			break;
		case R.id.aboutour_question:
			startActivity(new Intent(mActivity, QuestionActivity.class));
			break;
		}
	}
	
	@Override
	public void onResume() {
	    super.onResume();
	    // Umeng session tracking is paired, with onResume here and onPause below.
	    MobclickAgent.onResume(this);
	}
	@Override
	public void onPause() {
	    super.onPause();
	    MobclickAgent.onPause(this);
	}
}
