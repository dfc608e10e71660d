/*
 * Shows one of two paged message lists in a pull-to-refresh list, chosen by the integer extra
 * "index": 1 lists activity messages and any other value lists comments. initViews reads the mode,
 * builds the list and the matching adapter over a backing list, and wires item taps. onLoadDatas
 * clears the matching unread counter in InformationFragment and fetches the first page. Both
 * request methods share skip and count: onRefresh empties the shown list and resets skip to 0,
 * onLoadMore sets skip to the number of items held, and each successful response is appended to
 * the list the adapter reads.
 */
package com.dorlalor.edu;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.alibaba.fastjson.JSONObject;
import com.dorlalor.adapter.ActivityMessageAdapter;
import com.dorlalor.adapter.CommentsAdapter;
import com.dorlalor.fragment.InformationFragment;
import com.dorlalor.http.ActivityMessageRequest;
import com.dorlalor.http.EnigmaHttpCallback;
import com.dorlalor.view.CheckSystemInfoDialog;
import com.dorlalor.vo.ActivityMessagesVo;
import com.umeng.analytics.MobclickAgent;

import me.maxwin.view.XListView;

public class CommnetsListActivity extends BaseActivity implements XListView.IXListViewListener {

	/**
	 * Mode read from the launching intent; 1 selects activity messages and anything else selects
	 * comments, and every branching method below tests it the same way.
	 */
	private int index;
	/**
	 * Offset of the first item to request: 0 for the newest page, otherwise the number of items
	 * already held.
	 */
	private int skip;
	/**
	 * Page size sent with every request, fixed at 10 here.
	 */
	private int count;

	private ActivityMessagesVo pendingActivityMessages,pendingCommentMessages;
	/**
	 * Backing lists handed to the adapters; responses are appended to them in place, so the
	 * adapter shows new items after notifyDataSetChanged.
	 */
	private ActivityMessagesVo activityMessages,commentMessages;
	private XListView list;
	private CommentsAdapter commentsAdapter;
	private ActivityMessageAdapter activityMessageAdapter;

	@Override
	protected int getContentViewId() {
		return R.layout.activity_commnet_list;
	}

	@Override
	protected void initViews() {
		index = getIntent().getIntExtra("index", 0);
		skip = 0;
		count = 10;
		
		list = (XListView) findViewById(R.id.comments_list);
		list.setPullRefreshEnable(true);
		list.setPullLoadEnable(true);
		list.setXListViewListener(this);
		pendingActivityMessages = new ActivityMessagesVo();
		activityMessages = new ActivityMessagesVo();
		pendingCommentMessages = new ActivityMessagesVo();
		commentMessages = new ActivityMessagesVo();
		// Only the adapter for the chosen mode is created, so the other adapter field stays null;
		// each request method notifies only the adapter that belongs to its own mode.
		if(index==1)
		{
			commentsAdapter = new CommentsAdapter(mActivity, activityMessages);
			list.setAdapter(commentsAdapter);
		}
		else
		{
			activityMessageAdapter = new ActivityMessageAdapter(mActivity, commentMessages);
			list.setAdapter(activityMessageAdapter);
		}

		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			
			
			// Kept as a field of the listener, so a type outside 0 to 4 leaves the dialog with the
			// text from the previous tap, or null before any.
			private String desc;

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if(index==1)
                {
                	// Tap positions count one row ahead of the data list, so position - 1 indexes
                	// the backing list; messagetype 2 shows a reward dialog, 1 opens a detail
                	// screen.
                	if(activityMessages.get(position-1).getMessagetype() == 2)
                	{
                		
                        if (activityMessages.get(position - 1).getType() == 0) {
                            desc = "完成转发系统任务,系统奖励" + activityMessages.get(position - 1).getMoney() + "个红包";
                        }
                        if (activityMessages.get(position - 1).getType() == 1) {
                            desc = "完成打赏系统任务,系统奖励" + activityMessages.get(position - 1).getMoney() + "个红包";
                        }
                        if (activityMessages.get(position - 1).getType() == 2) {
                            desc = "完成发布秀技系统任务,系统奖励" + activityMessages.get(position - 1).getMoney() + "个红包";
                        }
                        if (activityMessages.get(position - 1).getType() == 3) {
                            desc = "完成发布悬赏系统任务,系统奖励" + activityMessages.get(position - 1).getMoney() + "个红包";
                        }
                        if (activityMessages.get(position - 1).getType() == 4) {
                            desc = "完成导入通讯录系统任务,系统奖励" + activityMessages.get(position - 1).getMoney() + "个红包";
                        }
                        CheckSystemInfoDialog dialog = new CheckSystemInfoDialog(mActivity, desc);
                        dialog.show();
                	}
                	else if (activityMessages.get(position - 1).getMessagetype() == 1) {

                        // These checks are not chained with else, but their type, moneytype and
                        // missiontype conditions never overlap, so at most one screen opens; for
                        // example type 0, missiontype 1, moneytype 1 opens the reward detail with
                        // the mission id.
                        if (activityMessages.get(position - 1).getMoneytype() == 0
                                && activityMessages.get(position - 1).getType() == 0) {
                            // 抢红包
                            startActivity(new Intent(mActivity, MessagesRedActivity.class).
                                    putExtra("id", activityMessages.get(position - 1).getId()).
                                    putExtra("missid",activityMessages.get(position - 1).getMissionid()).
                                    putExtra("picture",activityMessages.get(position - 1).getAvatar()).
                                    putExtra("money",activityMessages.get(position - 1).getMoney()).
                                    putExtra("name",activityMessages.get(position - 1).getNickname()));
                        }
                        if (activityMessages.get(position - 1).getMoneytype() == 1
                                && activityMessages.get(position - 1).getType() == 0 && activityMessages.get(position - 1).getMissiontype() == 0) {
                            // 秀技详细内容
                            startActivity(new Intent(mActivity, ShowSkillDetailsActivity.class).putExtra("id", activityMessages.get(position - 1).getMissionid()).putExtra("index", 1).putExtra("userid", activityMessages.get(position - 1).getMuserid()));
                        }
                        if (activityMessages.get(position - 1).getType() == 1) {
                            // 悬赏详细内容
                            startActivity(new Intent(mActivity, RewardDetailsActivity.class).putExtra("id", activityMessages.get(
                                    position - 1).getMissionid()));
                        }
                        if (activityMessages.get(position - 1).getType() == 0 && activityMessages.get(position - 1).getMissiontype() == 1 && activityMessages.get(position - 1).getMoneytype() == 1) {
                            // 悬赏详细内容
                            startActivity(new Intent(mActivity, RewardDetailsActivity.class).putExtra("id", activityMessages.get(
                                    position - 1).getMissionid()));
                        }

                        if (activityMessages.get(position - 1).getType() == 2) {
                            // 秀技详细内容
                            startActivity(new Intent(mActivity, ShowSkillDetailsActivity.class).putExtra("id", activityMessages.get(
                                    position - 1).getMissionid()));
                        }
                    }
                }
                else
                {
                	// In comments mode every tap opens the skill detail for the message's mission
                	// and its poster's user id.
                	startActivity(new Intent(mActivity, ShowSkillDetailsActivity.class).putExtra("id", commentMessages.get(position-1).getMissionid()).putExtra("userid", commentMessages.get(position - 1).getMuserid()));
                }
     
			}
		});
	}

	@Override
	protected void onLoadDatas() {
		
		if(index==1)
		{
			// The counter is reset as the screen loads, so that category counts as read once it is
			// opened.
			requestActivityMessages();
			InformationFragment.ActivityMessage=0;
			setTopBarTitle("活动消息");

		}
		else
		{
			setTopBarTitle("评论");
			InformationFragment.COMMENTS=0;
			requestComments();
		}

	}

	/**
	 * 活动消息
	 */
	public void requestActivityMessages() {
		ActivityMessageRequest amr = new ActivityMessageRequest();
		amr.clearCache();
		// The first argument picks the message kind: 1 here for activity messages, 0 in
		// requestComments.
		amr.send(1, skip, count, new EnigmaHttpCallback() {
			@Override
			public void onSuccess(String result) {
				ActivityMessagesVo response = JSONObject.parseObject(result, ActivityMessagesVo.class);
				list.stopRefresh();
				list.stopLoadMore();
				// A non-zero result is shown as a toast of its error message and leaves the list
				// unchanged.
				if (response.getResult() == 0) {

					// Appends rather than replaces; onRefresh empties the list before asking for
					// offset 0, which keeps a refresh from duplicating items.
					activityMessages.addAll(response);
					commentsAdapter.notifyDataSetChanged();
					list.stopRefresh();
					list.stopLoadMore();
				} else {
					toast(response.getErrormsg());
				}

			}
			@Override
			public void onFailure(String msg) {
				// On failure only the spinners stop; skip and the held items stay, so the next
				// load-more asks for the same offset again.
				list.stopRefresh();
				list.stopLoadMore();
			}
		});
	}
	
	/**
	 * 评论
	 */
	public void requestComments() {
		ActivityMessageRequest amr = new ActivityMessageRequest();
		amr.clearCache();
		// Same flow as requestActivityMessages, with kind 0 and the comments list and adapter.
		amr.send(0, skip, count, new EnigmaHttpCallback() {
			@Override
			public void onSuccess(String result) {
				ActivityMessagesVo response = JSONObject.parseObject(result, ActivityMessagesVo.class);
				list.stopRefresh();
				list.stopLoadMore();
				if (response.getResult() == 0) {
					commentMessages.addAll(response);
					activityMessageAdapter.notifyDataSetChanged();
					list.stopRefresh();
					list.stopLoadMore();
				} else {
					toast(response.getErrormsg());
				}

			}
			
			@Override
			public void onFailure(String msg) {
				
				list.stopRefresh();
				list.stopLoadMore();
			
			}
		});
	}

	@Override
	public void onRefresh() {
		if(index==1)
		{
			// The list is cleared before the request rather than in the callback, so it shows
			// empty until the new page arrives or stays empty if the request fails.
			pendingActivityMessages.clear();
			activityMessages.clear();
			skip = 0;
			requestActivityMessages();

		}
		else
		{
			pendingCommentMessages.clear();
			commentMessages.clear();
			skip = 0;
			requestComments();
		}

	}

	@Override
	public void onLoadMore() {
		if(index==1)
		{
			// The next page starts after the items held: with 10 shown, skip becomes 10 and the
			// request asks for items 10 to 19.
			skip = activityMessages.size();
			requestActivityMessages();

		}
		else
		{
			skip = commentMessages.size();
			requestComments();
		}
	}

	/**
	 * 添加友盟计数访问量
	 */
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this); // 友盟
	}

	/**
	 * 添加友盟计数访问量
	 */
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
