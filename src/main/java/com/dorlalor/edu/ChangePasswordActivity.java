/*
 * Changes the account password. The current password is read from ArtSharedPreferences when the
 * screen loads and sent along with the new one, so the user only types the new password twice.
 * Commit checks that both fields are filled, equal and 6 to 16 characters after trimming, then
 * sends ChangePasswordRequest. On result 0 it saves the new password to preferences and InfoDao
 * and closes; result 4 reports a wrong current password.
 */
package com.dorlalor.edu;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.dorlalor.http.ChangePasswordRequest;
import com.dorlalor.http.EnigmaHttpCallback;
import com.dorlalor.sqlite.InfoDao;
import com.dorlalor.utils.ArtSharedPreferences;
import com.dorlalor.vo.BaseData;
import com.umeng.analytics.MobclickAgent;

/**
 * 修改密码
 *
 */
public class ChangePasswordActivity extends BaseActivity implements
        View.OnClickListener {

    private LinearLayout mBackLinearLayout;
    private TextView mCommitTextView;
    private EditText mChangePasswordEditText;
    private EditText mChangePasswordAgainEditText;
    /**
     * Stored password read from preferences, or "" if none was saved; it is sent as the current
     * password.
     */
    private String oldpassword;
    private InfoDao dao;

    @Override
    protected void onLoadDatas() {
        dao = new InfoDao(this);
        oldpassword = ArtSharedPreferences.readUserPassword("");

    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_change_password;
    }

    @Override
    protected void initViews() {
        mBackLinearLayout = (LinearLayout) findViewById(R.id.iv_back);
        mCommitTextView = (TextView) findViewById(R.id.tv_commit);
        mChangePasswordEditText = (EditText) findViewById(R.id.ev_change_password);
        mChangePasswordAgainEditText = (EditText) findViewById(R.id.ev_change_password_again);
        mBackLinearLayout.setOnClickListener(this);
        mCommitTextView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_commit:
                sendChangePasswordRequest();
                break;
            default:
                break;
        }
    }

    // 发送修改密码的请求
    private void sendChangePasswordRequest() {
        // Only the first field is trimmed here, so a second field of spaces passes this check;
        // with first "abc123" and second "  ", the trimmed values differ and the mismatch message
        // appears next.
        if (mChangePasswordEditText.getText().toString().trim().equals("")
                || mChangePasswordAgainEditText.getText().toString().equals("")) {
            toast("两次密码必须都得输入");
        } else if (!mChangePasswordEditText.getText().toString().trim()
                .equals(mChangePasswordAgainEditText.getText().toString().trim())) {
            toast("两次密码输入不一致");
        } else {
            // Length is checked on the trimmed text: "12345" (5) and a 17-character password are
            // rejected with the same message, while 6 to 16 characters go through.
            if (mChangePasswordEditText.getText().toString().trim().length() < 6) {
                toast("密码输入长度为6-16位");
            } else {
                if (mChangePasswordEditText.getText().toString().trim().length() > 16) {
                    toast("密码输入长度为6-16位");
                } else {
                    ChangePasswordRequest mChangePasswordRequest = new ChangePasswordRequest();
                    mChangePasswordRequest.clearCache();//清除缓存
                    mChangePasswordRequest.send(oldpassword, mChangePasswordEditText
                                    .getText().toString().trim(),
                            new EnigmaHttpCallback() {
                                @Override
                                public void onSuccess(String result) {
                                    // Result 0 means success and 4 means the current password was
                                    // wrong; any other code shows no message.
                                    BaseData baseData = JSON.parseObject(result, BaseData.class);
                                    int result_state = baseData.getResult();
                                    if (result_state == 0) {
                                        // The new password is saved and committed to preferences
                                        // first and then written to the database, so the next load
                                        // of this screen reads it as the current password.
                                        ArtSharedPreferences
                                                .saveUserPassword(mChangePasswordEditText
                                                        .getText().toString().trim());
                                        ArtSharedPreferences.commit();
                                        toast("密码修改成功");
                                        dao.updateInfoPassword(mChangePasswordEditText.getText().toString().trim());
                                        finish();
                                    }
                                    if(result_state == 4){
                                        toast("输入当前密码错误");
                                    }
                                }

                                @Override
                                public void onFailure(String msg) {
                                    // Called when the request itself fails rather than returning a
                                    // server result.
                                    toast("密码修改失败,请稍候重试...");
                                }
                            });
                }
            }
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

}
