/*
 * Lets a user reset a forgotten password by phone verification. Tapping the code button runs
 * check(), which asks the server whether the phone number is registered; if it is, getcode()
 * checks the number's format and the network, starts a 60-second countdown that locks the button,
 * and requests a code whose returned token is kept in a field. A watcher on the password field
 * turns the OK button on only when the password has at least 6 characters and the phone and code
 * fields are both non-empty. Tapping OK sends the phone, new password, saved token and typed code,
 * so a code must be requested before the reset.
 */
package com.dorlalor.edu;

import android.graphics.Color;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.alibaba.fastjson.JSONObject;
import com.dorlalor.http.CheckRequest;
import com.dorlalor.http.EnigmaHttpCallback;
import com.dorlalor.http.ForgetPasswordRequest;
import com.dorlalor.http.GetVerificationCodeRequest;
import com.dorlalor.utils.CommonUtil;
import com.dorlalor.vo.BaseData;
import com.dorlalor.vo.VerificationCodeVo;
import com.umeng.analytics.MobclickAgent;

import java.util.regex.Pattern;

/**
 * 忘记密码
 */
public class ForgetPasswordActivity extends BaseActivity implements View.OnClickListener {
	//账号，密码，验证码
	private String username;
	private String password;
	private String code;
	/**
	 * Set only by a successful code response and passed to the reset request; it stays null until
	 * a code has been obtained.
	 */
	private String token;
	private String codetwo;
	//控件
	private EditText et_user;
	private EditText et_code;
	private EditText et_password;
	//按钮
	private Button btn_code;
	private Button btn_ok;
	//自定义的计时器
	private TimeCount timecount;
	private RelativeLayout rl_service;
	private boolean flag;
	private int check;

	@Override
	protected int getContentViewId() {
		return R.layout.activity_forgetpassword;
	}

	@Override
	protected void initViews() {
		// 初始化控件
		et_user = (EditText) findViewById(R.id.fpd_et_user);
		et_code = (EditText) findViewById(R.id.fpd_et_code);
		et_password = (EditText) findViewById(R.id.fpd_et_password);
		btn_ok = (Button) findViewById(R.id.fpd_btn_ok);
		btn_code = (Button) findViewById(R.id.fpd_btn_code);
		//按钮点击事件
		btn_ok.setOnClickListener(this);
		btn_code.setOnClickListener(this);

		// Starts the OK button with the same dark background the watcher uses for its disabled
		// state.
		btn_ok.setBackgroundResource(R.drawable.button_yanzhegnma_black);

	}

	@Override
	protected void onLoadDatas() {
		setTopBarTitle("忘记密码");
		//获取输入框中 输入的手机号、验证码、密码
		username = et_user.getText().toString().trim();
		password = et_password.getText().toString().trim();
		code = et_code.getText().toString().trim();
		//输入密码后判读下一步按钮是否能够操作
		et_password.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// This runs only on password edits, so a change to the phone or code field made
				// after the password is typed does not update the button until the password
				// changes again.
				username = et_user.getText().toString().trim();
				code = et_code.getText().toString().trim();
				//当密码不少于六位并且账号和验证码输入且不为空时候，下一步数据按钮可以操作
				if (s.length() != 0 && s.length() >= 6) {
					if (username.length() == 0) {
						btn_ok.setClickable(false);
						btn_ok.setBackgroundResource(R.drawable.button_yanzhegnma_black);
						btn_ok.setTextColor(Color.WHITE);
					} else if (code.length() == 0) {
						btn_ok.setClickable(false);
						btn_ok.setBackgroundResource(R.drawable.button_yanzhegnma_black);
						btn_ok.setTextColor(Color.WHITE);
					} else {
						btn_ok.setClickable(true);
						btn_ok.setBackgroundResource(R.drawable.button_bg_orange);
						btn_ok.setTextColor(btn_ok.getResources().getColor(
								R.color.tap_bar_text));
					}
				} else {
					btn_ok.setClickable(false);
					btn_ok.setBackgroundResource(R.drawable.button_yanzhegnma_black);
					btn_ok.setTextColor(Color.WHITE);
				}
			}
		});
	}

	/**
	 * 检查输入的账号是否已经注册
	 */
	public void check(){
		username = et_user.getText().toString().trim();
		CheckRequest cr = new CheckRequest();
		cr.send(username, new EnigmaHttpCallback() {
			@Override
			public void onSuccess(String result) {
				BaseData res = JSONObject.parseObject(result, BaseData.class);
				// A result of 0 is treated as "not registered" here; any other value goes on to
				// request a code.
				if(res.getResult() == 0){
					toast("账号未注册");
				}else{
					getcode();
				}
			}
			@Override
			public void onFailure(String msg) {
				toast("账号检测失败请稍后重试");
			}
		});
		
	}
	/**
	 *  判断手机账号输入是否正确
	 */
	public void getcode() {
		username = et_user.getText().toString().trim();
		// Matches 11 digits starting with 13, 15, 17 or 18: 13812345678 passes, while 12812345678
		// or a 10-digit number fails.
		Pattern p = Pattern.compile("^((13[0-9])|(15[0-9])|(18[0-9])|(17[0-9]))\\d{8}$");
		if (username.length() != 0) {
			if (p.matcher(username).matches()) {
				// 获取验证码
				if(CommonUtil.isNetworkAvailable(mActivity)!=0){
					// The countdown starts and the button locks before the request is sent, so it
					// stays locked for the full 60 s (1 s ticks) even if the request fails.
					timecount = new TimeCount(60000, 1000);
					btn_code.setClickable(false);
					timecount.start();
					GetVerificationCodeRequest codeRequest = new GetVerificationCodeRequest();
					codeRequest.send(username, new EnigmaHttpCallback() {
						@Override
						public void onSuccess(String result) {
							System.out.println("---------"+result);
							VerificationCodeVo code = JSONObject.parseObject(
									result, VerificationCodeVo.class);
							// Result 0 means success; the token and code are kept for the later
							// reset request.
							if (code.getResult() == 0) {
								token = code.getToken();
								codetwo = code.getCode();
							} else {
								toast(codetwo);
								toast(code.getErrormsg());
							}
						}
						@Override
						public void onFailure(String msg) {
							toast("获取验证码失败,请稍后重试");
						}
					});
				}else{
					toast("无法连接网络,请稍后再试");
				}
			} else {
				toast("请输入正确的11位手机号");
			}
		} else {
			toast("请输入手机号");
		}
	}

	/**
	 * 下一步
	 */
	public void forgePasswrodRequest() {
		if(CommonUtil.isNetworkAvailable(mActivity)!=0){
			password = et_password.getText().toString().trim();
			code = et_code.getText().toString().trim();
			ForgetPasswordRequest fpd = new ForgetPasswordRequest();
			// username is the field value last set by check, getcode or the watcher; it is not
			// re-read here.
			fpd.send(username, password, token, code, new EnigmaHttpCallback() {
				@Override
				public void onSuccess(String result) {
					BaseData fpd = JSONObject.parseObject(result,BaseData.class);
					// Result 0 means the password was changed, so the screen closes; otherwise the
					// server's message is shown.
					if (fpd.getResult() == 0) {
						toast("修改成功");
						finish();
					} else {
						toast(fpd.getErrormsg());
					}
				}
				@Override
				public void onFailure(String msg) {
				}
			});
		}else{
			toast("无法连接,网络请稍后再试");
		}
	}

	/**
	 * 重新绑定获取验证码返回时间
	 */
	public void resetVerifyButton() {
		// Reached through TimeCount.onFinish, so the timer already exists when this runs.
		timecount.cancel();
		btn_code.setClickable(true);
		btn_code.setText("获取验证码");
		btn_code.setBackgroundResource(R.drawable.button_yanzhegnma_orange);
	}

	// 自定义Timer
	class TimeCount extends CountDownTimer {
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {
			resetVerifyButton();
		}

		@Override
		public void onTick(long millisUntilFinished) {
			// Shows whole seconds left minus one, e.g. 45000 ms remaining displays "(44)S".
			btn_code.setText("(" + ((millisUntilFinished / 1000) - 1) + ")S");
			btn_code.setBackgroundResource(R.drawable.button_yanzhegnma_black);
		}
	};

	// 监听器
	@Override
	public void onClick(View v) {
		// The code button starts the registration check and code flow; the OK button sends the
		// reset.
		switch (v.getId()) {
		case R.id.fpd_btn_code:
			check();
			break;
		case R.id.fpd_btn_ok:
			forgePasswrodRequest();
			break;
		default:
			break;
		}
	}
	
	/**
	 * Reports the screen's resume and pause to the analytics agent for session tracking.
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
