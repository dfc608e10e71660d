/*
 * Takes an ID card number, checks its format locally and submits it for identity confirmation,
 * closing the screen when the server reports success. Empty and badly formatted input each get
 * their own message without any request being sent.
 */
package com.dorlalor.edu;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;
import com.dorlalor.http.EnigmaHttpCallback;
import com.dorlalor.http.IdentityRequest;
import com.dorlalor.vo.BaseData;
import com.umeng.analytics.MobclickAgent;

/**
 * 身份确认
 */
public class IdentityActivity extends BaseActivity implements View.OnClickListener {
	//输入身份证号
	private EditText ed_shuru;
	//确认按钮
	private Button btn_ok;

	@Override
	protected int getContentViewId() {
		return R.layout.activity_identity;
	}

	@Override
	protected void initViews() {
		//初始化
		ed_shuru = (EditText) findViewById(R.id.identity_ed_shuru);
		btn_ok = (Button) findViewById(R.id.identity_btn_ok);
		btn_ok.setOnClickListener(this);
	}

	@Override
	protected void onLoadDatas() {
		setTopBarTitle("身份确认");

	}

	/**
	 * 调用服务器进行身份确认
	 */
	public void identity() {
		String s = ed_shuru.getText().toString().trim();
		// Accepts 15 digits, or 17 digits followed by a digit or uppercase X; an 18-character
		// number ending in lowercase x fails.
		String regEx = "(^\\d{15}$)|(^\\d{17}([0-9]|X)$)";
		if (TextUtils.isEmpty(s)) {
			toast("身份证不能为空");
		} else if (!s.matches(regEx)) {
			toast("身份证号输入错误,请检查");
		} else {
			// 请求接口
			IdentityRequest identity = new IdentityRequest();
			// The request goes out only after both local checks pass.
			identity.send(ed_shuru.getText().toString(), new EnigmaHttpCallback() {
				@Override
				public void onSuccess(String result) {
					BaseData res = JSONObject.parseObject(result, BaseData.class);
					// Result 0 means confirmed and closes the screen; otherwise the server's error
					// message is shown.
					if (res.getResult() == 0) {
						toast("认证成功");
						finish();
					} else {
						toast(res.getErrormsg());
					}
				}
				@Override
				public void onFailure(String msg) {
					
				}
			});
		}
	}
	
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.identity_btn_ok:
			identity();
			break;
		default:
			break;
		}
	}

	/**
	 * Reports resume and pause to the analytics agent for session tracking.
	 */
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
