/*
 * Registers an account from a phone number, an SMS code and a password. Tapping the code button
 * first asks the server through a check request whether the number is free. Only then does it
 * validate the number's format, start a 60-second countdown that locks the button, and request a
 * code whose token is kept in a field. Tapping OK validates the fields and sends the number,
 * password, stored token and typed code. On a zero result it saves the credentials locally and
 * opens BasicInfoActivity.
 */
package com.dorlalor.edu;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.alibaba.fastjson.JSONObject;
import com.dorlalor.application.DaShangApplication;
import com.dorlalor.http.CheckRequest;
import com.dorlalor.http.EnigmaHttpCallback;
import com.dorlalor.http.GetVerificationCodeRequest;
import com.dorlalor.http.RegisteredRequest;
import com.dorlalor.sqlite.InfoDao;
import com.dorlalor.utils.ArtSharedPreferences;
import com.dorlalor.utils.BeautyActivityList;
import com.dorlalor.utils.CheckNetworkIsAvailable;
import com.dorlalor.utils.CommonUtil;
import com.dorlalor.vo.BaseData;
import com.dorlalor.vo.VerificationCodeVo;
import com.umeng.analytics.MobclickAgent;

import java.util.regex.Pattern;

public class RegisteredActivity extends BaseActivity implements View.OnClickListener{
	private EditText et_user;
	private EditText et_code;
	private EditText et_password;
	private Button btn_ok;
	private String codes;
	private Button btn_code;
	private RelativeLayout rl_service;
	/**
	 * Holds the instance that last ran onLoadDatas, reachable through the static field.
	 */
	static Activity ra;//自定义类变量
	private String username;
	private String password;
	/**
	 * Set only when a code request returns result 0; registration sends whatever is here, so it is
	 * null if no code was fetched.
	 */
	private String token;
	DaShangApplication application;
	/**
	 * Code returned by the server alongside the token; registration sends the code typed by the
	 * user, not this value.
	 */
	private String codetwo;
	private InfoDao dao;
	@Override
	protected int getContentViewId() {
		return R.layout.activity_registered;
	}

	@Override
	protected void initViews() {
		// 将activity添加到List中
		BeautyActivityList.getInstance().add(mActivity);
		application=(DaShangApplication) getApplication();
		// 获取前一界面给本界面传递的数据
		Intent intent = getIntent();
		// The starting intent must carry extras; a missing "username" entry gives null, which the
		// try below absorbs.
		String phone = intent.getExtras().getString("username");

		et_user = (EditText) findViewById(R.id.rid_et_user);
		et_code = (EditText) findViewById(R.id.rid_et_code);
		et_password = (EditText) findViewById(R.id.rid_et_password);
		btn_ok = (Button) findViewById(R.id.rid_btn_ok);
		btn_code = (Button) findViewById(R.id.rid_btn_code);
		rl_service = (RelativeLayout) findViewById(R.id.rid_rl_service);

		// A null phone makes length() throw; the catch leaves the user field empty instead of
		// crashing.
		try {
			if (phone.length() != 0) {

				et_user.setText(phone);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		// 添加点击事件

		rl_service.setOnClickListener(this);
		btn_ok.setOnClickListener(this);
		btn_code.setOnClickListener(this);
		// The button starts grey, but setOnClickListener leaves it clickable, so registererd must
		// re-check every field itself.
		btn_ok.setBackgroundResource(R.drawable.button_yanzhegnma_black);

	}

	@Override
	protected void onLoadDatas() {

		ra = this;
		setTopBarTitle("注册达赏");
		dao=new InfoDao(this);
		
		// These reads only seed the fields; the watcher and each button action read the views
		// again before use.
		username = et_user.getText().toString().trim();

		password = et_password.getText().toString().trim();
		codes = et_code.getText().toString().trim();

		et_password.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}

			@Override
			public void afterTextChanged(Editable s) {
				
				username = et_user.getText().toString().trim();
				codes = et_code.getText().toString().trim();
				// The state is re-evaluated only on password edits, so changing the phone or code
				// afterwards leaves the button as it was. Example: "abc12" keeps it grey; "abc123"
				// with phone and code filled turns it orange and clickable.
				if (s.length()==0||s.length()<6) {
					//按钮不可点击
					
					btn_ok.setClickable(false);
					btn_ok.setBackgroundResource(R.drawable.button_yanzhegnma_black);
					btn_ok.setTextColor(Color.WHITE);
				} else {

					if (username.length()==0) {
						//按钮不可点击
						btn_ok.setClickable(false);
						btn_ok.setBackgroundResource(R.drawable.button_yanzhegnma_black);
						btn_ok.setTextColor(Color.WHITE);
					} else {
						if (codes.length()==0) {
							//按钮不可点击
							btn_ok.setClickable(false);
							btn_ok.setBackgroundResource(R.drawable.button_yanzhegnma_black);
							btn_ok.setTextColor(Color.WHITE);
						} else {
							//按钮可点击
							btn_ok.setClickable(true);
							btn_ok.setBackgroundResource(R.drawable.button_bg_orange);
							btn_ok.setTextColor(btn_ok.getResources().getColor(R.color.tap_bar_text));
						}
					}
				
				}
			}
		});
	}

	
	public void registererd(){
		
		Pattern.compile("^(?![0-9]+$)(?![a-zA-Z]+$)[0-9A-Za-z]{6,16}$");
		
		//用户名 手机号
		 username = et_user.getText().toString().trim();
		//密码
		 password = et_password.getText().toString().trim();
		//验证码
		 codes = et_code.getText().toString().trim();
		 // Checks run in order phone, code, password presence, then length 6–16; the first failure
		 // shows a toast and nothing is sent. A 17-character password is rejected.
		 if (username.length()==0) {
			toast("请输入手机号");	
		  }else{
			  if (codes.length()==0) {
				  toast("请输入验证码");	
			  } else if(password.length()==0) {
				  toast("请输入密码");	
			} else if( password.length()<6 || password.length()>16) {
				toast("密码输入长度为6-16位");	
			} else {
				//验证网络是否可用
				if (CommonUtil.isNetworkAvailable(mActivity) !=0) {
					RegisteredRequest request=new RegisteredRequest();
					final EnigmaHttpCallback callback=new EnigmaHttpCallback() {
						
						@Override
						public void onSuccess(String result) {
							// A result of 0 is treated as success. Credentials go to SQLite with
							// flag 0 and to shared preferences, committed before leaving.
							BaseData rid=JSONObject.parseObject(result, BaseData.class);
							if (rid.getResult()==0) {
								//保存用户名和密码到sqlite数据库中
								
								dao.insertUserInfo(username, password, 0);
								//用户名和密码保存到Sharepreferenced中
								ArtSharedPreferences.init(mActivity);
								ArtSharedPreferences.saveUsername(username);
								ArtSharedPreferences.saveUserPassword(password);
								ArtSharedPreferences.commit();
								
								toast("进入基本信息设置");
								startActivity(new Intent(RegisteredActivity.this,BasicInfoActivity.class));
								// Finishing removes this screen, so Back from BasicInfoActivity
								// does not return to registration.
								finish();
							} else {
								application.setLogin(false);
								toast(rid.getErrormsg());
							}
				
							
						}
						
						@Override
						public void onFailure(String msg) {
							// Transport failures are only printed; the user sees no toast here.
							System.out.println(msg);	
							
						}
					};
					request.send(username, password,token,codes, callback);
				} else {
					toast("无法连接网络,请稍后再试");
				}
		     }
		  }
		 
	}
	
	
	//获取验证码的按钮的点击事件的定义
	public void getcode()
	{
		username=et_user.getText().toString().trim();
		// Accepts 11 digits starting 13, 15, 17 or 18. Example: "13812345678" matches, while
		// "14812345678" or a 10-digit number is rejected.
		Pattern p = Pattern.compile("^((13[0-9])|(15[0-9])|(18[0-9])|(17[0-9]))\\d{8}$");
		if (username.length() != 0) {
			if (p.matcher(username).matches()) {
				// 判断网络是否可用
				if (CommonUtil.isNetworkAvailable(mActivity) != 0) {
					// 调用定时器
					timecount=new TimeCount(60000, 1000);
					this.btn_code.setClickable(false);
					timecount.start();
					// 异步获取验证码
					GetVerificationCodeRequest codeRequest = new GetVerificationCodeRequest();
					codeRequest.send(username, new EnigmaHttpCallback() {

						@Override
						public void onSuccess(String result) {
							VerificationCodeVo code = JSONObject.parseObject(
									result, VerificationCodeVo.class);
							if (code.getResult() == 0) {

								// Kept for registererd, which sends it together with the typed
								// code.
								token = code.getToken();
								codetwo = code.getCode();
							} else {
								toast(code.getErrormsg());
							}

						}

						@Override
						public void onFailure(String msg) {
							toast("验证码获取失败,请稍后再试");
							System.out.println("---------" + msg);

						}
					});
				} else {
					toast("无法连接网络请稍后再试");
				}

			} else {
				toast("请输入真实有效的手机号");
			}
		} else {
			toast("请输入真实有效的手机号");
		}
	
	}
	
	
	class TimeCount extends CountDownTimer{
		
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
			
			
		}

		@Override
		public void onFinish() {
			resetVerifyButton();
		}

		@Override
		public void onTick(long millisUntilFinished) {
			// Shows whole remaining seconds multiplied by index. With index 1 and 42500 ms left,
			// it reads "(42)S".
			btn_code.setText("("+ millisUntilFinished / 1000 * index+")S");
			btn_code.setBackgroundResource(R.drawable.button_yanzhegnma_black);
		}	
	}
	
	private TimeCount timecount;
	/**
	 * Raised by check after each server reply saying the number is free; it feeds the countdown
	 * label.
	 */
	private int index = 0;
	public void resetVerifyButton() {
		// Reached from onFinish, so timecount has already been assigned by getcode.
		timecount.cancel();
		btn_code.setClickable(true);
		btn_code.setText("获取验证码");
		btn_code.setBackgroundResource(R.drawable.button_yanzhegnma_orange);

	}
	
	//在验证按钮获取验证码之前先进行检查是否注册过
	public void check(){
		
		username = et_user.getText().toString().trim();
		CheckRequest cr=new CheckRequest();
		final EnigmaHttpCallback callback=new EnigmaHttpCallback() {
			
			@Override
			public void onSuccess(String result) {
				BaseData res=JSONObject.parseObject(result, BaseData.class);
				if (res.getResult()==0) {
					//当该用户没注册的时候
					getcode();
					// Runs after getcode returns, even when getcode rejected the format or found
					// no network.
					index++;
				} else {
					toast("账号已注册");
				}
				
			}
			
			@Override
			public void onFailure(String msg) {
				toast("连接服务器失败,请查看网络连接...");
				
			}
		};
		// This server check happens before any format validation, so an empty or malformed number
		// still reaches the server first.
		cr.send(username, callback);
	}
	

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rid_btn_code:
			
			check();
			

			break;
		case R.id.rid_btn_ok:
			// 注册按钮事件
			registererd();
			break;

		case R.id.rid_rl_service:
			// 跳转到服务页面
			if (CheckNetworkIsAvailable.isNetworkAvailable(this)) {
			startActivity(new Intent(mActivity, ServiceActivity.class));
			} else {
				toast("连接服务器失败,请查看网络...");
			}
		default:
			break;
		}
	}
	
	
	@Override
	public void onResume() {
		super.onResume();
		// 友盟统计 调用onResume
		MobclickAgent.onResume(this);

	}

	@Override
	public void onPause() {
		super.onPause();
		// 友盟统计 调用onPause
		MobclickAgent.onPause(this);

	}
}
