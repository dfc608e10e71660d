/*
 * Shows the red-packet record as a paged list, loaded the same way as the cash screen's detail
 * list but with request type 1 and a CheckMoneyDetailVo list. onLoadDatas builds the shared list
 * and adapter and calls onRefresh. Refresh resets skip to 0 and clears the list; load-more sets
 * skip to the rows already held; each response with result 0 is appended and shown.
 */
package com.dorlalor.edu;

import com.alibaba.fastjson.JSON;
import com.dorlalor.adapter.CheckRemainsRedAdapter;
import com.dorlalor.http.EnigmaHttpCallback;
import com.dorlalor.http.GetCheckMoneyDetailRequest;
import com.dorlalor.vo.CheckMoneyDetailVo;
import com.umeng.analytics.MobclickAgent;

import me.maxwin.view.XListView;

public class CheckRemainsRedActivity extends BaseActivity implements
		XListView.IXListViewListener {

	private XListView mXListView;
	private int type, skip, count, kind;
	private CheckRemainsRedAdapter mAdapter;
	private CheckMoneyDetailVo mDetailVo;

	@Override
	protected void onLoadDatas() {

		setTopBarTitle("红包记录");
		// type 1 and kind -1 stay fixed for every request from this screen.
		type = 1;
		skip = 0;
		count = 10;
		kind = -1;

		mDetailVo = new CheckMoneyDetailVo();
		mAdapter = new CheckRemainsRedAdapter(mDetailVo, this);
		mXListView.setAdapter(mAdapter);
		onRefresh();
	}

	@Override
	protected int getContentViewId() {

		return R.layout.activity_check_remains_red;
	}

	@Override
	protected void initViews() {

		mXListView = (XListView) findViewById(R.id.xl_remains_red);
		mXListView.setPullRefreshEnable(true);
		mXListView.setPullLoadEnable(true);
		mXListView.setXListViewListener(this);

	}

	private void sendCheckRemainsRedRequest() {

		GetCheckMoneyDetailRequest moneyDetailRequest = new GetCheckMoneyDetailRequest();
		moneyDetailRequest.send(type, kind, skip, count,
				new EnigmaHttpCallback() {

					@Override
					public void onSuccess(String result) {

						CheckMoneyDetailVo mCheckMoneyDetailVo = JSON
								.parseObject(result, CheckMoneyDetailVo.class);
						// Indicators stop on success and on failure, so a non-zero result still
						// closes them.
						mXListView.stopLoadMore();
						mXListView.stopRefresh();
						if (mCheckMoneyDetailVo.getResult() == 0) {

							mDetailVo.addAll(mCheckMoneyDetailVo);
							mAdapter.notifyDataSetChanged();
						}

					}

					@Override
					public void onFailure(String msg) {

						mXListView.stopLoadMore();
						mXListView.stopRefresh();
					}
				});
	}

	@Override
	public void onRefresh() {

		skip = 0;
		mDetailVo.clear();
		sendCheckRemainsRedRequest();
	}

	@Override
	public void onLoadMore() {

		// After one page of 10, skip becomes 10 and the next request starts there.
		skip = mDetailVo.size();
		sendCheckRemainsRedRequest();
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
