/*
 * Shows the settings menu with the user's avatar, nickname and a profile-completeness percentage,
 * and opens a sub-screen for each menu row. initViews binds the views, makes this activity the
 * click listener for every row and starts loadMyInfo, whose callback fills the avatar, nickname
 * and completeness text. The profile request runs again in onRestart, so edits made in other
 * screens show up on return. Logging out clears the local login state through the application
 * object, the InfoDao created in onLoadDatas and ArtSharedPreferences, then broadcasts an exit
 * action and finishes.
 */
package com.dorlalor.edu;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.dorlalor.application.DaShangApplication;
import com.dorlalor.http.EnigmaHttp;
import com.dorlalor.http.EnigmaHttpCallback;
import com.dorlalor.http.LogOutRequest;
import com.dorlalor.http.MyInfoRequest;
import com.dorlalor.sqlite.InfoDao;
import com.dorlalor.utils.ArtSharedPreferences;
import com.dorlalor.vo.BaseData;
import com.dorlalor.vo.MyChangeVo;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;

/**
 * 设置界面
 *
 */
public class SettingActivity extends BaseActivity implements View.OnClickListener {
    private RelativeLayout rl_mine;
    private RelativeLayout mChangePasswordRelativeLayout;
    private RelativeLayout rl_back;
    private RelativeLayout rl_about;
    private RelativeLayout rl_customer;
    private RelativeLayout mNoticeRelativeLayout;
    private RelativeLayout mIdentityRelativeLayout;
    private RelativeLayout mContactUsRelativeLayout;
    private ImageView iv_icon;
    private TextView mCompletenessTextView;
    /**
     * Completeness counter, kept as a field so the anonymous callback in loadMyInfo can add to it.
     */
    private int index;
    DaShangApplication application;
    private String name;
    private TextView mNameTextView;//显示用户名
    /**
     * Created in onLoadDatas and used only by logout to delete locally stored user info, so logout
     * assumes onLoadDatas has already run.
     */
    private InfoDao dao;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_setting_mine;
    }

    @Override
    protected void initViews() {
        application = (DaShangApplication) getApplication();
        rl_mine = (RelativeLayout) findViewById(R.id.setting_rl_mine);
        mChangePasswordRelativeLayout = (RelativeLayout) findViewById(R.id.setting_tl_change_password);
        rl_back = (RelativeLayout) findViewById(R.id.setting_tl_back);
        rl_about = (RelativeLayout) findViewById(R.id.setting_tl_about);
        rl_customer = (RelativeLayout) findViewById(R.id.setting_tl_customer);
        iv_icon = (ImageView) findViewById(R.id.setting_iv_icon);
        mNoticeRelativeLayout = (RelativeLayout) findViewById(R.id.setting_tl_notice);
        mIdentityRelativeLayout = (RelativeLayout) findViewById(R.id.setting_tl_identity);
        mContactUsRelativeLayout = (RelativeLayout) findViewById(R.id.setting_tl_contact);
        mCompletenessTextView = (TextView) findViewById(R.id.textView3);
        mNameTextView = (TextView) findViewById(R.id.tv_nickname);
        rl_about.setOnClickListener(this);
        mContactUsRelativeLayout.setOnClickListener(this);
        mIdentityRelativeLayout.setOnClickListener(this);
        mNoticeRelativeLayout.setOnClickListener(this);
        rl_mine.setOnClickListener(this);
        rl_back.setOnClickListener(this);
        rl_customer.setOnClickListener(this);
        mChangePasswordRelativeLayout.setOnClickListener(this);
        loadMyInfo();
    }

    @Override
    protected void onLoadDatas() {
        // The name passed in the Intent shows at once and is replaced by the server nickname when
        // the profile request in loadMyInfo returns.
        setTopBarTitle("设置");
        dao = new InfoDao(this);
        name = getIntent().getStringExtra("name");
        mNameTextView.setText(name);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Request code 1 must match the case in onActivityResult, where the new avatar URL is
            // picked up.
            case R.id.setting_rl_mine:
                //跳转到个人界面
                startActivityForResult(new Intent(mActivity, SettingMineActivity.class), 1);
                break;

            case R.id.setting_tl_change_password:
                //修改密码
                startActivity(new Intent(mActivity, ChangePasswordActivity.class));
                break;
            case R.id.setting_tl_notice:
                //消息通知设置
                startActivity(new Intent(mActivity, NotificationsSettingActivity.class));
                break;
            case R.id.setting_tl_identity:
                //身份设置
                startActivity(new Intent(mActivity, IdentityActivity.class));
                break;
            case R.id.setting_tl_contact:
                //联系我们
                startActivity(new Intent(mActivity, ContactUsActivity.class));
                break;
            case R.id.setting_tl_customer:
                //客服服务
                startActivity(new Intent(mActivity, CustomerServiceActivity.class));
                break;
            case R.id.setting_tl_about:
                //关于我们
                startActivity(new Intent(mActivity, AboutOurActivity.class));
                break;
            // The back row means "log out", not navigation.
            case R.id.setting_tl_back:
                logout();
                break;
        }
    }

    /*
  退出登录
   */
    public void logout() {
        // A reply with result 0 and a network failure both end in the same local logout, so the
        // user can always leave even when offline. Only a server reply with a nonzero result keeps
        // the session and shows the server's message.
        LogOutRequest lo = new LogOutRequest();
        lo.send(new EnigmaHttpCallback() {
            @Override
            public void onSuccess(String result) {
                BaseData res = JSONObject.parseObject(result, BaseData.class);
                if (res.getResult() == 0) {
                    toast("退出登录");
                    application.setLogin(false);
                    dao.delete();
                    // init must come before the clear and save calls, and commit after them, or
                    // the cleared password and blank user id may not be stored.
                    ArtSharedPreferences.init(mActivity);
                    ArtSharedPreferences.clearUserPassword();
                    ArtSharedPreferences.saveUserId("");
                    ArtSharedPreferences.commit();
                    // Other screens may listen for this action to close themselves after logout.
                    sendBroadcast(new Intent("com.dorlalor.edu.exit.enter"));
                    finish();
                } else {
                    toast(res.getErrormsg());
                }
            }

            @Override
            public void onFailure(String msg) {
                toast("退出登录");
                application.setLogin(false);
                dao.delete();
                ArtSharedPreferences.init(mActivity);
                ArtSharedPreferences.clearUserPassword();
                ArtSharedPreferences.saveUserId("");
                ArtSharedPreferences.commit();
                sendBroadcast(new Intent("com.dorlalor.edu.exit.enter"));
                finish();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // resultCode is not checked. Data is null when SettingMineActivity set no result, for
        // example when the avatar was not changed, so the icon stays as loadMyInfo last set it.
        switch (requestCode) {
            case 1:
                if (data != null) {
                    ImageLoader.getInstance().displayImage(data.getStringExtra("imagepath"), iv_icon);
                }
                break;
        }
    }

    /*
    获取个人信息，显示完善度
     */
    public void loadMyInfo() {
        // Reset on every call because onRestart calls this again. Without the reset, counts from
        // earlier loads would add up past 6 and match no branch.
        index = 1;
        MyInfoRequest mc = new MyInfoRequest();
        mc.clearCache();
        mc.send("", new EnigmaHttpCallback() {
            @Override
            public void onSuccess(String result) {
                MyChangeVo mcv = JSONObject.parseObject(result, MyChangeVo.class);
                if (mcv.getResult() == 0) {
                    ImageLoader.getInstance().displayImage(EnigmaHttp.basePicUrl + "/" + mcv.getAvatar(), iv_icon);
                    String[] info = {mcv.getAvatar(), mcv.getNickname(), mcv.getHometown(), mcv.getSignature()};
                    mNameTextView.setText(mcv.getNickname());
                    // Each of avatar, nickname, hometown and signature adds 1 when non-null and
                    // non-empty. For example, avatar and nickname set, hometown and signature
                    // empty, and birthday 0 give index 3, shown as 50%.
                    for (int i = 0; i < info.length; i++) {
                        if (info[i] != null && !info[i].isEmpty())
                            index++;
                        System.out.println(index + "-----每次查看index的值");
                    }
                    System.out.println(index);
                    // A birthday stored as 0 counts as unset.
                    if (mcv.getBirthday() != 0)
                        index++;
                    // index runs from 1 to 6, and the percentage is index/6 rounded down. Even
                    // with nothing filled in, the baseline of 1 shows 16%.
                    if (index == 1) {
                        mCompletenessTextView.setText("完善度16%");
                    } else if (index == 2) {
                        mCompletenessTextView.setText("完善度33%");
                    } else if (index == 3) {
                        mCompletenessTextView.setText("完善度50%");
                    } else if (index == 4) {
                        mCompletenessTextView.setText("完善度66%");
                    } else if (index == 5) {
                        mCompletenessTextView.setText("完善度83%");
                    } else if (index == 6) {
                        mCompletenessTextView.setText("完善度100%");
                    }
                } else {
                    // On a server error the completeness text keeps its previous value. onFailure
                    // below also leaves the screen unchanged.
                    toast(mcv.getErrormsg());
                    return;
                }
            }
            @Override
            public void onFailure(String msg) {
            }
        });
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Refreshes the nickname, avatar and completeness after coming back from any sub-screen,
        // since those screens can change the profile.
        loadMyInfo();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Umeng analytics session tracking. The onResume and onPause calls must stay paired.
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
