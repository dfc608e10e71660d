/*
 * Shows the withdrawable balance passed in the "money" extra. When the Alipay row is tapped, it
 * asks the server for the bound account to decide which form to open next. With no name or account
 * bound, InfomationActivity opens under request code 1; otherwise WithdrawalsZhiFuBaoActivity
 * opens under code 0. Each form receives the current balance. onActivityResult subtracts the
 * amount a form returns and redraws the balance, and leaving the screen passes the remaining
 * balance back to the caller.
 */
package com.dorlalor.edu;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.dorlalor.http.CashBindInfoRequest;
import com.dorlalor.http.EnigmaHttpCallback;
import com.dorlalor.vo.CashBindInfoVo;
import com.umeng.analytics.MobclickAgent;

import java.text.DecimalFormat;

/**
 * 提现
 * 
 */
public class WithdrawalsActivity extends BaseActivity implements View.OnClickListener {

	private RelativeLayout mZhuFuBao;
	/**
	 * Remaining balance. It starts from the intent extra (0 if absent) and is lowered by each
	 * amount a form returns.
	 */
	private Double money;
	private TextView tv_money;

	@Override
	protected int getContentViewId() {
		return R.layout.activity_withdrawals;
	}

	@Override
	protected void initViews() {
		setTopBarTitle("提现");
		money = getIntent().getDoubleExtra("money", 0);
		mZhuFuBao = (RelativeLayout) findViewById(R.id.withdrawals_rl_zhifubao);
		tv_money = (TextView) findViewById(R.id.withdrawals_tv_money);
		// Always two decimals and at least one integer digit.
		DecimalFormat df = new DecimalFormat("######0.00");
		// For example, 12.5 shows as "12.50" and 0.5 shows as "0.50".
		tv_money.setText(""+df.format(money));

		mZhuFuBao.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				cashBindInfo();
			}
		});
	}

	@Override
	protected void onLoadDatas() {
		getTopBarLeftView().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// The top-bar back button returns result code 1, while the hardware back key
				// returns 0; both carry the current balance.
				setResult(1, new Intent().putExtra("money", money));
				finish();
			}
		});

	}

	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		case R.id.withdrawals_rl_zhifubao:

			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int arg0, int arg1, Intent arg2) {
		super.onActivityResult(arg0, arg1, arg2);
		// requestCode 0 comes from the Alipay form and 1 from the info form. Each subtracts the
		// amount returned, so a returned 0 leaves the balance unchanged.
		if (arg2 != null) {
			switch (arg0) {
			case 0:
				// 支付宝
				this.money = this.money - arg2.getDoubleExtra("money", 0);
				DecimalFormat df1 = new DecimalFormat("######0.00");
				df1.format(this.money);
				tv_money.setText(""+df1.format(this.money));
				break;
			case 1:
				// 填写信息
				this.money = this.money - arg2.getDoubleExtra("money", 0);
				DecimalFormat df2 = new DecimalFormat("######0.00");
				tv_money.setText(""+df2.format(this.money));
				break;
			default:
				break;
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			setResult(0, new Intent().putExtra("money", money));
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}

	public void cashBindInfo() {
		CashBindInfoRequest cbi = new CashBindInfoRequest();
		cbi.send(new EnigmaHttpCallback() {

			@Override
			public void onSuccess(String result) {
				CashBindInfoVo cbb = JSONObject.parseObject(result,
						CashBindInfoVo.class);
				// Nothing opens when the result is non-zero or the request fails.
				if (cbb.getResult() == 0) {
					// A name or account that is null or empty counts as unbound.
					if (cbb.getName() == null || cbb.getName().isEmpty()
							|| cbb.getAccount() == null
							|| cbb.getAccount().isEmpty()) {
						startActivityForResult(new Intent(mActivity,
								InfomationActivity.class).putExtra("money",
								money), 1);
					} else {
						startActivityForResult(new Intent(mActivity,
								WithdrawalsZhiFuBaoActivity.class).putExtra(
								"money", money), 0);
					}

				}
			}

			@Override
			public void onFailure(String msg) {

			}
		});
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
