/*
 * Shows a pull-to-refresh list of red-packet tasks. onLoadDatas builds one empty task container,
 * hands it to the adapter and triggers a refresh. A refresh clears the container and sends the
 * task request; a successful response appends its items to that same container and notifies the
 * adapter, and both the success and failure paths stop the list's loading indicators.
 */
package com.dorlalor.edu;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.dorlalor.adapter.GetCheckRedAdapter;
import com.dorlalor.http.EnigmaHttpCallback;
import com.dorlalor.http.GetTaskRequest;
import com.dorlalor.vo.GetTaskVo;
import com.umeng.analytics.MobclickAgent;

import me.maxwin.view.XListView;

public class GetCheckRedActiviy extends BaseActivity implements View.OnClickListener,XListView.IXListViewListener {

	private XListView mXListView;
	private GetCheckRedAdapter mAdapter;
	/**
	 * The single container shared with the adapter; it is cleared and appended in place, so the
	 * adapter sees changes once notified.
	 */
	private GetTaskVo mDetailVo;
	private View mNewView,mHotView;
	private TextView mNewTextView,mHoTextView;
	private int type,skip,count,kind;


	@Override
	protected void onLoadDatas() {
		setTopBarTitle("赚红包任务");

		type = 2;
		skip = 0;
		count = 10;
		kind = 0;

		mDetailVo = new GetTaskVo();
		// The adapter must hold the same instance that onRefresh clears and the callback fills.
		mAdapter = new GetCheckRedAdapter(mDetailVo, this);
		mAdapter.setOnClickListener(onClickListener );
		mXListView.setAdapter(mAdapter);
		onRefresh();
	}

	@Override
	protected int getContentViewId() {
		return R.layout.activity_get_check_red;
	}

	@Override
	protected void initViews() {
		LinearLayout mNewLayout = (LinearLayout)findViewById(R.id.ll_new);
		LinearLayout mHotLayout = (LinearLayout)findViewById(R.id.ll_hot);
		mNewTextView = (TextView)findViewById(R.id.tv_new);
		mHoTextView = (TextView)findViewById(R.id.tv_hot);
		mNewView = findViewById(R.id.v_new);
		mHotView = findViewById(R.id.v_hot);
		mXListView = (XListView) findViewById(R.id.xl_get_check_red);
		// Only pull-down refresh is enabled; loading more by pulling up is off.
		mXListView.setPullLoadEnable(false);
		mXListView.setPullRefreshEnable(true);
		mXListView.setXListViewListener(this);
		
		mNewLayout.setOnClickListener(this);
		mHotLayout.setOnClickListener(this);

	}


	
	private void sendGetCheckRedRequest() {
		GetTaskRequest taskRequest = new GetTaskRequest();
		taskRequest.send(new EnigmaHttpCallback() {
			@Override
			public void onSuccess(String result) {
				GetTaskVo mGetTaskVo = JSON.parseObject(result,GetTaskVo.class);
				// Both indicators are stopped before the result is checked, so the spinner ends
				// whether the server reports success or an error.
				mXListView.stopLoadMore();
				mXListView.stopRefresh();
				if (mGetTaskVo.getResult() == 0) {
					mDetailVo.addAll(mGetTaskVo);
					mAdapter.notifyDataSetChanged();
				} else {
					toast(mGetTaskVo.getErrormsg());
				}
				
			}
			@Override
			public void onFailure(String msg) {
				mXListView.stopLoadMore();
				mXListView.stopRefresh();
				toast("获取失败,请稍后再试");
			}
		});
	}
	
	@Override
	public void onRefresh() {
		skip = 0;
		// Clearing before the request makes the refreshed results replace the old rows instead of
		// being appended after them.
		mDetailVo.clear();
		sendGetCheckRedRequest();
	}
	
	@Override
	public void onLoadMore() {
		// Sets skip to the number of items already held, e.g. 10 after a first page of 10; the
		// request call itself takes only the callback.
		skip = mDetailVo.size();
		sendGetCheckRedRequest();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_new://最新
			break;
		case R.id.ll_hot://热门
			break;
		default:
			break;
		}
	}

	private GetCheckRedAdapter.OnClickListener onClickListener = new GetCheckRedAdapter.OnClickListener(){
		@Override
		public void onJoin(int pos, int state) {
		}
	};
	
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
