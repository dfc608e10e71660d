/*
 * Login screen for the app. initViews fills the fields from a stored phone and password, and
 * onLoadDatas attaches text watchers that switch the button between enabled and disabled.
 * onLoadDatas reads et_user and et_password, so it relies on initViews having assigned them first.
 * On click, loginerquest checks the account format and the network, then sends LoginRequest. A
 * fully successful login saves the credentials to InfoDao and ArtSharedPreferences, closes the
 * screen, and registers MainActivity.device_token through DeviceRequest.
 */
package com.dorlalor.edu;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.dorlalor.application.DaShangApplication;
import com.dorlalor.http.DeviceRequest;
import com.dorlalor.http.EnigmaHttpCallback;
import com.dorlalor.http.LoginRequest;
import com.dorlalor.sqlite.InfoDao;
import com.dorlalor.utils.ArtSharedPreferences;
import com.dorlalor.utils.BeautyActivityList;
import com.dorlalor.utils.CommonUtil;
import com.dorlalor.utils.GetToast;
import com.dorlalor.vo.BaseData;
import com.dorlalor.vo.LoginVo;
import com.dorlalor.vo.UserInfoVo;
import com.umeng.analytics.MobclickAgent;

import java.util.List;
import java.util.regex.Pattern;

/**
 * 登录
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Set from getApplication. Its login flag is set to true or false from the server's reply.
     */
    DaShangApplication application;
    /**
     * Trimmed text of the user field. It is refreshed in loginerquest and in the password watcher
     * before it is read.
     */
    private String username;
    private String password;
    private EditText et_user, et_password;
    private TextView tv_wangjun, tv_zhuce;
    private Button btn_ok;
    private RelativeLayout rl_rid, rl_forget;
    /**
     * Static reference to the instance whose onLoadDatas ran last, so code elsewhere in the
     * package can reach it.
     */
    static Activity la;
    /**
     * Created in onLoadDatas and used only inside the login success callback.
     */
    private InfoDao dao;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_login;
    }

    @Override
    protected void initViews() {
        application = (DaShangApplication) getApplication();
        BeautyActivityList.getInstance().add(mActivity);
        et_user = (EditText) findViewById(R.id.login_et_user);
        et_password = (EditText) findViewById(R.id.login_et_password);
        tv_wangjun = (TextView) findViewById(R.id.login_tv_wangjimima);
        tv_zhuce = (TextView) findViewById(R.id.login_tv_zhuce);
        btn_ok = (Button) findViewById(R.id.login_btn_ok);
        rl_rid = (RelativeLayout) findViewById(R.id.login_rl_rid);
        rl_forget = (RelativeLayout) findViewById(R.id.login_rl_forget);
        rl_forget.setOnClickListener(this);
        rl_rid.setOnClickListener(this);
        btn_ok.setOnClickListener(this);
        // The dark background shows the empty state. The block below swaps in the orange one only
        // when both stored values exist.
        btn_ok.setBackgroundResource(R.drawable.button_yanzhegnma_black);
        // Prefill needs both the stored phone and the stored password to be non-null and
        // non-empty. If either is missing, both fields stay blank.
        if (ArtSharedPreferences.readLoginPhone() != null && !ArtSharedPreferences.readLoginPhone().equals("") && ArtSharedPreferences.readUserPassword() != null && !ArtSharedPreferences.readUserPassword().equals("")) {
            et_user.setText(ArtSharedPreferences.readLoginPhone());
            et_password.setText(ArtSharedPreferences.readUserPassword());
            btn_ok.setClickable(true);
            btn_ok.setBackgroundResource(R.drawable.button_bg_orange);
            btn_ok.setTextColor(btn_ok.getResources().getColor(R.color.tap_bar_text));
        }
    }

    @Override
    protected void onLoadDatas() {
        dao = new InfoDao(this);
        la = this;
        setTopBarTitle("登录达赏");
        // These values are overwritten in loginerquest before they are sent.
        username = et_user.getText().toString().trim();
        password = et_password.getText().toString().trim();
        et_user.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // This watcher looks only at the user field's length. Any non-empty user text
                // enables the button, whatever the password length.
                if (s.length() == 0) {
                    btn_ok.setClickable(false);
                    btn_ok.setBackgroundResource(R.drawable.button_yanzhegnma_black);
                    btn_ok.setTextColor(Color.WHITE);
                } else {
                    btn_ok.setClickable(true);
                    btn_ok.setBackgroundResource(R.drawable.button_bg_orange);
                    btn_ok.setTextColor(btn_ok.getResources().getColor(R.color.tap_bar_text));
                }
            }
        });
        et_password.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                username = et_user.getText().toString().trim();
                // The button is enabled only when the password has at least 6 characters and the
                // trimmed user text is non-empty. For example, "12345" keeps it disabled.
                if (s.length() < 6) {
                    btn_ok.setClickable(false);
                    btn_ok.setBackgroundResource(R.drawable.button_yanzhegnma_black);
                    btn_ok.setTextColor(Color.WHITE);
                } else {
                    if (username.length() == 0) {
                        btn_ok.setClickable(false);
                        btn_ok.setBackgroundResource(R.drawable.button_yanzhegnma_black);
                        btn_ok.setTextColor(Color.WHITE);
                    } else {
                        btn_ok.setClickable(true);
                        btn_ok.setBackgroundResource(R.drawable.button_bg_orange);
                        btn_ok.setTextColor(btn_ok.getResources().getColor(R.color.tap_bar_text));
                    }
                }
            }
        });

    }

    public void loginerquest() {
        LoginRequest login = new LoginRequest();
        username = et_user.getText().toString().trim();
        password = et_password.getText().toString().trim();
        char[] usernameArray = username.toCharArray();
        // Matches 11 digits starting with 13, 15, 17 or 18. For example, 13812345678 matches,
        // while 16812345678 and a 10-digit number do not.
        Pattern p = Pattern.compile("^((13[0-9])|(15[0-9])|(18[0-9])|(17[0-9]))\\d{8}$");
        // accept a mobile number, or an account starting with "9000" shorter than 12 characters
        if (((p.matcher(username).matches() == true) || (usernameArray.length >= 4 && usernameArray[0] == '9' && usernameArray[1] == '0' && usernameArray[2] == '0' && usernameArray[3] == '0' && usernameArray.length < 12))) {
            // A return value of 0 means no network, and the request is not sent. Any other value
            // goes ahead.
            if (CommonUtil.isNetworkAvailable(mActivity) != 0) {
                login.send(username, password, new EnigmaHttpCallback() {
                    @Override
                    public void onSuccess(String result) {
                        LoginVo login = JSONObject.parseObject(result, LoginVo.class);
                        // Result 0 with completestate 1 is a full login. Result 0 with any other
                        // completestate opens BasicInfoActivity without setting the login flag or
                        // saving anything.
                        if (login.getResult() == 0) {
                            if (login.getCompletestate() == 1) {
                                toast("登入成功");
                                application.setLogin(true);
                                List<UserInfoVo> uv = dao.queryUserInfo();
                                // Keeps at most one stored user row. Existing rows are deleted
                                // before the new row is inserted with flag 1.
                                if (uv.size() == 0) {
                                    dao.insertUserInfo(et_user.getText().toString().trim(), et_password.getText().toString().trim(), 1);
                                } else {
                                    dao.delete();
                                    dao.insertUserInfo(et_user.getText().toString().trim(), et_password.getText().toString().trim(), 1);
                                }
                                ArtSharedPreferences.saveLoginPhone(et_user.getText().toString().trim());
                                // The preference saves run in the order shown, and commit is
                                // called only after all of them.
                                ArtSharedPreferences.init(mActivity);
                                ArtSharedPreferences.saveUsername(et_user.getText().toString().trim());
                                ArtSharedPreferences.saveUserPassword(et_password.getText().toString().trim());
                                // The token is saved only when MainActivity holds one. Otherwise
                                // the previously saved value is left in place.
                                if (MainActivity.device_token != null) {
                                    ArtSharedPreferences.saveDevicetoken(MainActivity.device_token);
                                }
                                Log.i("device_token", ArtSharedPreferences.readDevicetoken() + "获取到的设备号");
                                Log.i("device_token", MainActivity.device_token + "获取到的设备号");
                                ArtSharedPreferences.saveUserId(login.getUserid());
                                ArtSharedPreferences.commit();
                                // The screen closes before device registration is sent. The
                                // registration error toast uses the application context, so it
                                // does not depend on this activity still being open.
                                finish();
                                DeviceRequest er = new DeviceRequest();
                                // Registration is skipped when there is no device token. A
                                // non-zero result shows the server's errormsg.
                                if (MainActivity.device_token != null) {
                                    er.send(MainActivity.device_token, 0, new EnigmaHttpCallback() {
                                        @Override
                                        public void onSuccess(String result) {
                                            BaseData db = JSONObject.parseObject(result, BaseData.class);
                                            if (db.getResult() != 0) {
                                                new GetToast(
                                                        LoginActivity.this.getApplicationContext()).showToast(db.getErrormsg());
                                            }

                                        }

                                        @Override
                                        public void onFailure(String msg) {
                                        }
                                    });
                                }
                            } else {
                                toast("由于您没有设置基本信息,所以即将跳转基本信息设置页面");
                                startActivity(new Intent(mActivity, BasicInfoActivity.class));
                            }
                        } else {
                            // A server rejection clears the login flag and shows the server's
                            // message.
                            application.setLogin(false);
                            toast(login.getErrormsg());
                        }
                    }

                    @Override
                    public void onFailure(String msg) {
                        // A network failure leaves the login flag unchanged and shows a generic
                        // message.
                        application = (DaShangApplication) getApplication();
                        toast("登入失败,请稍后再试");
                    }
                });
            } else {
                toast("无法连接网络,请稍后重试");
            }
        } else {
            toast("请输入真实有效的手机号码");
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.login_btn_ok:
                // Both fields must be non-empty before trimming. Whitespace-only input passes this
                // check but trims to empty in loginerquest, so it fails the format check there.
                if (!et_user.getText().toString().equals("") && et_user != null && !et_password.getText().toString().equals("") && et_password != null) {
                    loginerquest();
                }
                break;

            case R.id.login_rl_rid:
                // The trimmed user text is passed on so the registration screen can use it.
                startActivity(new Intent(this, RegisteredActivity.class).putExtra("username", et_user.getText().toString().trim()));
                break;

            case R.id.login_rl_forget:
                startActivity(new Intent(this, ForgetPasswordActivity.class));
                break;

            default:
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // MobclickAgent's onResume and onPause calls are paired with the activity's own lifecycle.
        MobclickAgent.onResume(this);
    }
    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }


}
