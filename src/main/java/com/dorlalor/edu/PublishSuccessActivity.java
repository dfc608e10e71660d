/*
 * initViews reads type and id from the intent and sets the title and message for the four known
 * types; any other type leaves both as the layout has them. The look button opens the matching
 * details screen and closes this one; done only closes.
 */
package com.dorlalor.edu;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;

/**
 * 发布或打赏成功页。type 0 秀技发布、1 悬赏发布、2 现金打赏、3 红包打赏；id 为秀技或悬赏的 id，
 * 悬赏时 isme 原样交给悬赏详情。
 */
public class PublishSuccessActivity extends BaseActivity implements View.OnClickListener {

	private int type;
	private String id;

	@Override
	protected int getContentViewId() {
		return R.layout.screen_publish_success;
	}

	@Override
	protected void initViews() {
		// A missing type counts as 0, a skill post.
		type = getIntent().getIntExtra("type", 0);
		id = getIntent().getStringExtra("id");
		TextView text = (TextView) findViewById(R.id.screen_publish_success_text);
		switch (type) {
		case 0:
			setTopBarTitle("发布成功");
			text.setText(R.string.screen_publish_show_ability);
			break;
		case 1:
			setTopBarTitle("发布成功");
			text.setText(R.string.screen_publish_reward);
			break;
		case 2:
			setTopBarTitle("打赏成功");
			text.setText(R.string.screen_play_reward_cash);
			break;
		case 3:
			setTopBarTitle("打赏成功");
			text.setText(R.string.screen_play_reward_red);
			break;
		}
		findViewById(R.id.screen_publish_success_look).setOnClickListener(this);
		findViewById(R.id.screen_publish_success_done).setOnClickListener(this);
	}

	@Override
	protected void onLoadDatas() {
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.screen_publish_success_look:
			// A reward opens its details; a skill opens its details, on the rewarder list after a tip.
			if (type == 1) {
				// isme is passed on as given, 0 when absent.
				startActivity(new Intent(mActivity, RewardDetailsActivity.class).putExtra("id", id)
						.putExtra("isme", getIntent().getIntExtra("isme", 0)));
			} else {
				// Types 2, 3 and any type other than 0 or 1 get index 1.
				startActivity(new Intent(mActivity, ShowSkillDetailsActivity.class).putExtra("id", id)
						.putExtra("index", type == 0 ? 0 : 1));
			}
			// Closing after the start means going back from the details skips this page.
			finish();
			break;
		case R.id.screen_publish_success_done:
			finish();
			break;
		}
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
