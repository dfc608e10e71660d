/*
 * Shows a paged list of rewards for one item, whose id is read from the fragment arguments under
 * "id". PalyRewardLsit asks for count rows starting at skip and appends each successful page to
 * listVo, the same object the adapter draws from. onLoadMore moves skip to the number of rows
 * already held. onRefresh and the "com.dorlalor.playreward" broadcast reset skip to 0 and empty
 * the list. The receiver is registered in initViews and removed in onDestroy. The back key pressed
 * on the fragment view finishes the host activity.
 */
package com.dorlalor.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.dorlalor.adapter.ShowSkillDetailRewardListAdapter;
import com.dorlalor.edu.R;
import com.dorlalor.http.EnigmaHttpCallback;
import com.dorlalor.http.PlayRewardListRequest;
import com.dorlalor.vo.ShowSkillDetailsPlayRewardListVo;

import me.maxwin.view.XListView;

public class RewardListFragment extends BaseFragment implements XListView.IXListViewListener {

	private XListView xlistView;
	private ShowSkillDetailsPlayRewardListVo listVo;
	private ShowSkillDetailRewardListAdapter mSSL;
	private Bundle data;
	private RedEnvelopeFragment mRedEnveloperFragment;

	/**
	 * skip is the offset sent with each request and count is the page size; initViews sets them to
	 * 0 and 10.
	 */
	private int skip;
	private int count;

	/*
	 * 监听打赏事件
	 * 
	 */
	private final BroadcastReceiver mReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			// A new reward restarts from the first page. The list is cleared first because each
			// successful response is appended, and the list view is told at once.
			skip = 0;
			listVo.clear();
			mSSL.notifyDataSetChanged();
			PalyRewardLsit();
		}
	};

	private View.OnKeyListener backlistener = new View.OnKeyListener() {
		@Override
		public boolean onKey(View view, int keyCode, KeyEvent keyEvnet) {

			if ((keyEvnet.getAction() == KeyEvent.ACTION_DOWN)
					&& keyCode == KeyEvent.KEYCODE_BACK) { // 当按下的是后退键
				mActivity.finish();
			}
			// Returning false leaves the key event unconsumed, so other handlers still see it
			// after finish is called.
			return false;
		}
	};

	@Override
	protected int getViewId() {
		return R.layout.fragment_showskilldetails_commentslist;
	}

	@Override
	protected void initViews() {
		data = getArguments();
		skip = 0;
		count = 10;
		xlistView = (XListView) getView().findViewById(R.id.fragment_listview);
		// Only load-more is started from the list itself; reloading from the start happens through
		// the broadcast receiver or onRefresh.
		xlistView.setPullLoadEnable(true);
		xlistView.setPullRefreshEnable(false);
		xlistView.setXListViewListener(this);
		listVo = new ShowSkillDetailsPlayRewardListVo();

		mSSL = new ShowSkillDetailRewardListAdapter(mActivity, listVo);
		xlistView.setAdapter(mSSL);

		// 获取广播打赏事件
		IntentFilter mIntentFilter = new IntentFilter("com.dorlalor.playreward");
		// onReceive uses listVo and mSSL, which are created above, so the receiver is registered
		// only after they exist.
		mActivity.registerReceiver(mReceiver, mIntentFilter);
		PalyRewardLsit();
	}

	public void invalidScroll() {

	}

	@Override
	protected void onLoadDatas() {
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		mActivity.unregisterReceiver(mReceiver);
	}

	@Override
	protected void onEvent(View view) {

		view.setFocusable(true);
		view.setFocusableInTouchMode(true);
		view.setOnKeyListener(backlistener);
	}

	public void PalyRewardLsit() {
		PlayRewardListRequest prlr = new PlayRewardListRequest();
		prlr.clearCache();
		Log.i("", "");
		prlr.send(data.getString("id"), skip, count, new EnigmaHttpCallback() {
			@Override
			public void onSuccess(String result) {
				Log.i("RewardList", "这是"+result);
				ShowSkillDetailsPlayRewardListVo ssd = JSONObject.parseObject(
						result, ShowSkillDetailsPlayRewardListVo.class);
				// Only result 0 appends rows; every reply and a failure stop the refresh and
				// load-more indicators.
				xlistView.stopRefresh();
				xlistView.stopLoadMore();
				if (ssd.getResult() == 0) {
					listVo.addAll(ssd);
					mSSL.notifyDataSetChanged();
				} else {
					System.out.println(ssd.getErrormsg() + "-----------------有没有数据");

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

	@Override
	public void onRefresh() {
		skip = 0;
		listVo.clear();
		PalyRewardLsit();
	}

	@Override
	public void onLoadMore() {
		// Example: after two full pages listVo holds 20 rows, so the next request starts at offset
		// 20.
		skip = listVo.size();
		PalyRewardLsit();
	}
}
