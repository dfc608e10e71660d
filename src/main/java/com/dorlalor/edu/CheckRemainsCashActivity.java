/*
 * Shows the cash balance passed in the "money" extra and a paged list of money detail records,
 * with links to withdraw and to an explanation page. onLoadDatas formats the balance, builds the
 * shared mDetailVo and adapter, and calls onRefresh. Refresh and load-more set skip and go through
 * sendCheckRemainsCashRequest, which appends successful pages to mDetailVo. Withdrawal opens
 * WithdrawalsActivity for a result, and onActivityResult redraws the balance from the money it
 * returns.
 */
package com.dorlalor.edu;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.dorlalor.adapter.CheckRemainsCashAdapter;
import com.dorlalor.http.EnigmaHttpCallback;
import com.dorlalor.http.GetCheckMoneyDetailRequest;
import com.dorlalor.utils.CheckNetworkIsAvailable;
import com.dorlalor.vo.CheckMoneyOneDetailVo;
import com.umeng.analytics.MobclickAgent;

import java.text.DecimalFormat;

import me.maxwin.view.XListView;

public class CheckRemainsCashActivity extends BaseActivity implements
		View.OnClickListener, XListView.IXListViewListener {

	private TextView mRechargeTextView, mWithdrawTextView, mMoneyTextView;
	private XListView mRemainsCashXListView;
	private ImageView mImageView;
	/**
	 * type and kind stay fixed at 0 and -1 and go with every request; skip and count do the
	 * paging.
	 */
	private int type, skip, count, kind;
	private CheckRemainsCashAdapter mAdapter;
	private CheckMoneyOneDetailVo mDetailVo;
	/**
	 * Kept so it can be passed on to the withdrawal screen and replaced by its result.
	 */
	private double money;

	@Override
	protected void onLoadDatas() {

		setTopBarTitle("余额");
		type = 0;
		skip = 0;
		count = 10;
		kind = -1;

		// A missing extra gives 0.00, shown as "0.00".
		money = getIntent().getDoubleExtra("money", 0.00d);
		// Gives at least one integer digit and exactly two decimals, e.g. 12.5 shows "12.50";
		// DecimalFormat rounds half-even by default, so 0.125 shows "0.12".
		DecimalFormat df = new DecimalFormat("######0.00"); 
		mMoneyTextView.setText("" + df.format(money));

		mDetailVo = new CheckMoneyOneDetailVo();
		mAdapter = new CheckRemainsCashAdapter(mDetailVo, this);
		mRemainsCashXListView.setAdapter(mAdapter);

		onRefresh();
	}

	@Override
	protected int getContentViewId() {

		return R.layout.activity_check_remains_cash;
	}

	@Override
	protected void initViews() {

		mMoneyTextView = (TextView) findViewById(R.id.tv_money);
		mRemainsCashXListView = (XListView) findViewById(R.id.xl_remains_cash);
		mRechargeTextView = (TextView) findViewById(R.id.tv_recharge);
		mWithdrawTextView = (TextView) findViewById(R.id.tv_withdraw);
		mImageView = (ImageView) findViewById(R.id.iv_check);
		mImageView.setOnClickListener(this);

		mRechargeTextView.setOnClickListener(this);
		mWithdrawTextView.setOnClickListener(this);
		mRemainsCashXListView.setPullRefreshEnable(true);
		mRemainsCashXListView.setPullLoadEnable(true);
		mRemainsCashXListView.setXListViewListener(this);
		// Row clicks go to onItemClickListener below.
		mRemainsCashXListView.setOnItemClickListener(onItemClickListener);
	}

	private void sendCheckRemainsCashRequest() {

		GetCheckMoneyDetailRequest moneyDetailRequest = new GetCheckMoneyDetailRequest();
		// Arguments go in the order type, kind, skip, count.
		moneyDetailRequest.send(type, kind, skip, count,
				new EnigmaHttpCallback() {

					@Override
					public void onSuccess(String result) {

						Log.i("现金余额", "-------" + result + "\n");
						CheckMoneyOneDetailVo mCheckMoneyDetailVo = JSON
								.parseObject(result,
										CheckMoneyOneDetailVo.class);
						// Both indicators stop before the result check, so they close on a
						// non-zero result too.
						mRemainsCashXListView.stopLoadMore();
						mRemainsCashXListView.stopRefresh();
						// Only result 0 appends; any other value leaves mDetailVo unchanged.
						if (mCheckMoneyDetailVo.getResult() == 0) {

							mDetailVo.addAll(mCheckMoneyDetailVo);
							mAdapter.notifyDataSetChanged();
						}

					}

					@Override
					public void onFailure(String msg) {

						mRemainsCashXListView.stopLoadMore();
						mRemainsCashXListView.stopRefresh();
					}
				});
	}

	@Override
	public void onRefresh() {

		skip = 0;
		// The offset and data are reset so the next response becomes the first page.
		mDetailVo.clear();
		sendCheckRemainsCashRequest();
	}

	@Override
	public void onLoadMore() {

		// The offset equals the records held, e.g. 10 after the first page, so the next page
		// starts at record 10.
		skip = mDetailVo.size();
		sendCheckRemainsCashRequest();
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.tv_withdraw:
			// Request code 1; the current balance goes along as "money".
			startActivityForResult(new Intent(mActivity,
					WithdrawalsActivity.class).putExtra("money", money), 1);

			break;
		case R.id.iv_check:
			// The explanation page opens only when a network is available; otherwise a toast is
			// shown.
			if (CheckNetworkIsAvailable.isNetworkAvailable(this)) {
				startActivity(new Intent(CheckRemainsCashActivity.this,
						CashExplainActivity.class));
			} else {
				toast("连接服务器失败,请查看网络是否连接...");
			}

			break;

		default:
			break;
		}
	}
	
	@Override
	protected void onActivityResult(int arg0, int arg1, Intent arg2) {
		super.onActivityResult(arg0, arg1, arg2);
		// Any non-null data intent updates the balance, whatever the request or result code; a
		// missing extra gives 0.00.
		if(arg2 != null){
			money = arg2.getDoubleExtra("money", 0.00d);
			DecimalFormat df = new DecimalFormat("######0.00"); 
			mMoneyTextView.setText("" + df.format(money));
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

	/**
	 * Type 3 opens ShowSkillDetailsActivity with index 1 and type 4 opens RewardDetailsActivity,
	 * both passing the record's mission id as "id"; other types do nothing.
	 */
	AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
				long arg3) {

			// list positions are shifted by one for the pull-refresh header
			if (mDetailVo.get(arg2 - 1).getType() == 3) {

				String id = mDetailVo.get(arg2 - 1).getMissionid();
				Intent intent = new Intent(CheckRemainsCashActivity.this,
						ShowSkillDetailsActivity.class);
				intent.putExtra("id", id);
				intent.putExtra("index", 1);
				startActivity(intent);
			}
			if (mDetailVo.get(arg2 - 1).getType() == 4) {

				String id = mDetailVo.get(arg2 - 1).getMissionid();
				Intent intent = new Intent(CheckRemainsCashActivity.this,
						RewardDetailsActivity.class);
				intent.putExtra("id", id);
				startActivity(intent);
			}
		}
	};

}
