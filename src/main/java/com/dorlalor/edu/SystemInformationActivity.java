/*
 * Shows a paged list of system messages in an XListView that supports pull-to-refresh and
 * load-more. Pages are fetched with ServiceInfoRequest using an offset (skip) and a page size
 * (count). Refresh clears the list and starts again at 0, while load-more starts after the items
 * already held. Every successful page is appended to the single mSer list behind the adapter.
 * isRefresh records which gesture made the request, so an empty page is reported only when loading
 * more.
 */
package com.dorlalor.edu;

import com.alibaba.fastjson.JSONObject;
import com.dorlalor.adapter.ServiceInfoAdapter;
import com.dorlalor.http.EnigmaHttpCallback;
import com.dorlalor.http.ServiceInfoRequest;
import com.dorlalor.utils.GetToast;
import com.dorlalor.vo.ServiceInfoListVo;
import com.umeng.analytics.MobclickAgent;

import me.maxwin.view.XListView;

/**
 * 系统消息
 */
public class SystemInformationActivity extends BaseActivity implements XListView.IXListViewListener {

	private XListView xListView;
	private ServiceInfoAdapter mMyAdapter;
	private ServiceInfoListVo mSer;
	/**
	 * skip is the offset and count is the page size (10) sent with each request.
	 */
	private int skip, count;
	/**
	 * Starts true, so an empty first load shows no "no more" toast.
	 */
	private boolean isRefresh = true;

	@Override
	protected int getContentViewId() {
		return R.layout.activity_system_information;
	}

	@Override
	protected void initViews() {
		skip = 0;
		count = 10;
		xListView = (XListView) findViewById(R.id.system_information_list);
		xListView.setPullLoadEnable(true);
		xListView.setPullRefreshEnable(true);
		xListView.setXListViewListener(this);
		mSer = new ServiceInfoListVo();
		mMyAdapter = new ServiceInfoAdapter(mActivity, mSer);
		xListView.setAdapter(mMyAdapter);

	}

	@Override
	protected void onLoadDatas() {
		setTopBarTitle("系统消息");
		request();
	}

	public void request() {
		ServiceInfoRequest si = new ServiceInfoRequest();
		si.send(skip, count, new EnigmaHttpCallback() {

			@Override
			public void onSuccess(String result) {
				ServiceInfoListVo siv = JSONObject.parseObject(result,
						ServiceInfoListVo.class);
				// Both loading indicators are stopped on every response, whichever gesture started
				// it.
				xListView.stopRefresh();
				xListView.stopLoadMore();
				// A result of 0 means success: the page's items are appended to mSer.
				if (siv.getResult() == 0) {
					mSer.addAll(siv);
					if(!isRefresh && siv.size() ==0) {
						new GetToast(SystemInformationActivity.this).showToast("暂无更多的系统消息");
					}
					mMyAdapter.notifyDataSetChanged();
				} else {
					// 服务返回结果不是0时,表示数据有异常
					toast(siv.getErrormsg());
				}
			}

			@Override
			public void onFailure(String msg) {
				// 联网失败
				xListView.stopRefresh();
				xListView.stopLoadMore();
			}
		});
	}

	@Override
	public void onRefresh() {
		isRefresh = true;
		skip = 0;
		// Clearing before the request makes the first page replace the old items instead of
		// following them.
		mSer.clear();
		request();
	}

	@Override
	public void onLoadMore() {
		isRefresh = false;
		// The next page starts after the items already held.
		skip = mSer.size();
		request();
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
