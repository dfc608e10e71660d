/*
 * Lets the user withdraw part of the balance passed in the "money" extra to an account. On load,
 * it shows the balance and prefills the account and name fields from CashBindInfoRequest. Tapping
 * OK parses the amount and checks it against a minimum of 20 and against the balance. It then
 * sends CashWithcashRequest with the account, name and amount, and on success returns the amount
 * to the caller and closes.
 */
package com.dorlalor.edu;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.dorlalor.http.CashBindInfoRequest;
import com.dorlalor.http.CashWithcashRequest;
import com.dorlalor.http.EnigmaHttpCallback;
import com.dorlalor.vo.BaseData;
import com.dorlalor.vo.CashBindInfoVo;
import com.umeng.analytics.MobclickAgent;

import java.text.DecimalFormat;

/**
 * 提现
 * 
 */
public class WithdrawalsZhiFuBaoActivity extends BaseActivity implements
		View.OnClickListener {

	private EditText et_name, et_username, et_money;
	private Button btn_ok;
	private TextView tv_yue;
	/**
	 * Amount parsed from et_money by the latest request call, and read again inside the success
	 * callback.
	 */
	private double amount;
	// 余额
	private Double money;

	@Override
	protected int getContentViewId() {
		return R.layout.activity_withdrawals_zhifubao;
	}

	@Override
	protected void initViews() {
		setTopBarTitle("提现");
		money = getIntent().getDoubleExtra("money", 0);
		et_name = (EditText) findViewById(R.id.withdrawals_zhufubao_et_name);
		et_username = (EditText) findViewById(R.id.withdrawals_zhufubao_et_username);
		et_money = (EditText) findViewById(R.id.withdrawals_zhufubao_et_money);
		btn_ok = (Button) findViewById(R.id.withdrawals_zhufubao_btn_ok);
		tv_yue = (TextView) findViewById(R.id.withdrawals_tv_zhanghuyue);

		btn_ok.setOnClickListener(this);
	}

	@Override
	protected void onLoadDatas() {
		DecimalFormat df = new DecimalFormat("######0.00");
		tv_yue.setText(df.format(money) + " 余额");
		CashBindInforequest();

		getTopBarLeftView().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// The top-bar back button returns code 3 with a zero amount.
				setResult(3, new Intent().putExtra("money", 0));
				finish();
			}
		});
	}

	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		case R.id.withdrawals_zhufubao_btn_ok:
			// 提现请求
			request();
			break;
		default:
			break;
		}
	}

	public void request() {
		try {
			// Empty or non-numeric text throws here, so request stops before any network call.
			amount = Double.parseDouble(et_money.getText().toString());
		} catch (NumberFormatException e) {
			// 金额为空或格式不正确
			toast("请保证提现金额不小于20元");
			return;
		}
		CashWithcashRequest cwr = new CashWithcashRequest();
		// With a balance of 50: 20 is sent, while 19.99 fails the minimum and 50 fails the balance
		// check, because the amount must be strictly below the balance.
		if (amount >= 20) {
			if (money > amount) {
				cwr.send(et_username.getText().toString(), et_name.getText()
						.toString(), amount, new EnigmaHttpCallback() {

					@Override
					public void onSuccess(String result) {
						BaseData res = JSONObject.parseObject(result,
								BaseData.class);
						// Only result 0 closes the screen. Other results and network failures
						// leave it open with no message.
						if (res.getResult() == 0) {
							toast("提现成功!");
							setResult(0, new Intent().putExtra("money",
									amount));
							setResult(3, new Intent().putExtra("money",
									amount));
							finish();
						}
					}

					@Override
					public void onFailure(String msg) {

					}
				});
			} else {
				toast("余额不足");
			}
		} else {
			toast("请保证提现金额不小于20元");
		}

	}

	/**
	 * 查询绑定的支付宝信息
	 */
	public void CashBindInforequest() {
		CashBindInfoRequest cbi = new CashBindInfoRequest();
		cbi.send(new EnigmaHttpCallback() {
			@Override
			public void onSuccess(String result) {
				CashBindInfoVo cbb = JSONObject.parseObject(result,
						CashBindInfoVo.class);
				if (cbb.getResult() == 0) {
					// The prefilled fields stay editable, and request sends whatever they hold
					// when OK is tapped.
					et_username.setText(cbb.getAccount());
					et_name.setText(cbb.getName());
				}
			}

			@Override
			public void onFailure(String msg) {
				toast("获取绑定信息失败,请手动输入");
			}
		});

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// The back key returns a zero amount, so the caller's balance stays as it was.
			setResult(0, new Intent().putExtra("money", 0));
			finish();
		}
		return super.onKeyDown(keyCode, event);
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
