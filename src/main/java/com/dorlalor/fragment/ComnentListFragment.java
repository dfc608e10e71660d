/*
 * Lists the comments of the item whose id arrives in the fragment arguments under "id", paged by
 * skip and count with load-more only. onAttach hands mHandler to the host
 * ShowSkillDetailsActivity, and a message with what 1 resets to the first page and reloads. That
 * message is sent by the host or by commentdelete after a successful delete. Tapping one of the
 * current user's own comments opens a confirmation dialog, and confirming deletes it.
 */
package com.dorlalor.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;

import com.alibaba.fastjson.JSONObject;
import com.dorlalor.adapter.ShowSkillDetailCommentsListAdapter;
import com.dorlalor.edu.R;
import com.dorlalor.edu.ShowSkillDetailsActivity;
import com.dorlalor.http.CommentDeleteRequest;
import com.dorlalor.http.EnigmaHttpCallback;
import com.dorlalor.http.ShowSkillDetailsCommentsRequest;
import com.dorlalor.utils.ArtSharedPreferences;
import com.dorlalor.utils.Util;
import com.dorlalor.view.MyXListView;
import com.dorlalor.vo.BaseData;
import com.dorlalor.vo.ShowSkillDetailsCommentsListVo;

import me.maxwin.view.XListView;

public class ComnentListFragment extends BaseFragment implements
		XListView.IXListViewListener {
	private ShowSkillDetailsActivity mShowSkillActivity;
	private MyXListView xlistView;
	private ShowSkillDetailCommentsListAdapter listAdapter;
	int skip;
	int count;
	/**
	 * totalHeight is not read by any method shown here.
	 */
	int totalHeight;

	private Bundle data;

	private ShowSkillDetailsCommentsListVo ssdcv;

	private ShowSkillDetailCommentsListAdapter commentslist;

	// 当数据变化的时候
	public Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				skip = 0;
				// The list is emptied and redrawn before the reload so old rows are not shown
				// alongside the first page.
				ssdcv.clear();
				listAdapter.notifyDataSetChanged();
				commentsList();
				break;

			default:
				break;
			}
		};
	};

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);

		// The host must be ShowSkillDetailsActivity; any other activity makes this cast throw
		// ClassCastException.
		mShowSkillActivity = (ShowSkillDetailsActivity) activity;
		mShowSkillActivity.setHandler(mHandler);

	}

	@Override
	protected int getViewId() {
		return R.layout.fragment_showskilldetails_commentslist;
	}

	@Override
	protected void initViews() {
		// Must be read before commentsList, which takes the item id from this bundle.
		data = getArguments();

		xlistView = (MyXListView) getView().findViewById(R.id.fragment_listview);
		xlistView.setPullLoadEnable(true);
		// Pull-to-refresh is off, so onRefresh is reached only if XListView calls it some other
		// way; reloads go through mHandler.
		xlistView.setPullRefreshEnable(false);
		xlistView.setXListViewListener(this);

		skip = 0;
		count = 10;

		ssdcv = new ShowSkillDetailsCommentsListVo();
		listAdapter = new ShowSkillDetailCommentsListAdapter(mActivity, ssdcv);
		xlistView.setAdapter(listAdapter);
		// The first page is loaded here, which is why onLoadDatas is left empty.
		commentsList();

		xlistView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// Position minus one skips the XListView header; only comments whose userid equals
				// the stored user id offer deletion.
				if (ssdcv.get(arg2 - 1).getUserid()
						.equals(ArtSharedPreferences.readUserId())) {
					Util.showDialog(mActivity, "提示", "确定", "取消", "确定要删除这条评论吗?",
							2, new Handler() {
								@Override
								public void dispatchMessage(Message msg) {
									// The dialog handler treats what == 1 as the confirm button.
									if (msg.what == 1) {
										commentdelete(ssdcv.get(arg2 - 1)
												.getId());
									}
								}
							});
				}
			}
		});
	}

	@Override
	protected void onLoadDatas() {
	}

	@Override
	protected void onEvent(View view) {
		view.setFocusable(true);
		view.setFocusableInTouchMode(true);
		view.setOnKeyListener(backlistener);
	}

	private View.OnKeyListener backlistener = new View.OnKeyListener() {
		@Override
		public boolean onKey(View view, int keyCode, KeyEvent keyEvnet) {
			// Back on key-down finishes the host activity; returning false leaves the event
			// unconsumed, so other handlers still see it.
			if (keyEvnet.getAction() == KeyEvent.ACTION_DOWN) {
				if (keyCode == KeyEvent.KEYCODE_BACK) {
					mActivity.finish();
				}
			}
			return false;
		}
	};

	public void commentdelete(String id) {
		CommentDeleteRequest cd = new CommentDeleteRequest();
		cd.send(id, new EnigmaHttpCallback() {
			@Override
			public void onSuccess(String result) {
				BaseData db = JSONObject.parseObject(result, BaseData.class);
				if (db.getResult() == 0) {
					toast("删除成功");
					// The list reloads once the server has deleted the comment.
					mHandler.sendEmptyMessage(1);
				} else {
					toast(db.getErrormsg());
				}
			}

			@Override
			public void onFailure(String msg) {
			}
		});
	}

	@Override
	public void onRefresh() {
		skip = 0;
		ssdcv.clear();
		commentsList();
	}

	@Override
	public void onLoadMore() {
		// Next page starts after the rows already held, e.g. 10 loaded gives skip 10.
		skip = ssdcv.size();
		commentsList();

	}

	// 评论列表接口
	public void commentsList() {
		ShowSkillDetailsCommentsRequest sscr = new ShowSkillDetailsCommentsRequest();
		sscr.clearCache();
		sscr.send(data.getString("id"), skip, count, new EnigmaHttpCallback() {

			@Override
			public void onSuccess(String result) {

				ShowSkillDetailsCommentsListVo ssdc = JSONObject.parseObject(
						result, ShowSkillDetailsCommentsListVo.class);

				// The pull indicators are stopped on every reply and on a failure.
				xlistView.stopRefresh();
				xlistView.stopLoadMore();
				if (ssdc.getResult() == 0) {

					// Replies are appended, so a reload must clear ssdcv first, as onRefresh and
					// the handler do, or rows repeat.
					ssdcv.addAll(ssdc);
					listAdapter.notifyDataSetChanged();
				} else {
					toast(ssdc.getErrormsg());
				}
			}

			@Override
			public void onFailure(String msg) {
				xlistView.stopRefresh();
				xlistView.stopLoadMore();
				toast("获取失败,请稍后再试");
			}
		});
	}
}
