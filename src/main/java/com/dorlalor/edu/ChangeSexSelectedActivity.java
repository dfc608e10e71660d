/*
 * Lets the user pick a sex, 0 for man or 1 for woman, starting from the "sex" extra. Tapping a row
 * moves the check mark and sets index; the top-bar "完成" button sends index through
 * MyChangeRequest. On a server result of 0 it returns result code 8 with the chosen value as an
 * int "sex" extra and closes.
 */
package com.dorlalor.edu;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.alibaba.fastjson.JSONObject;
import com.dorlalor.http.EnigmaHttpCallback;
import com.dorlalor.http.MyChangeRequest;
import com.dorlalor.vo.BaseData;
import com.umeng.analytics.MobclickAgent;

/**
 * 修改性别（男or女）
 *
 */
public class ChangeSexSelectedActivity extends BaseActivity implements View.OnClickListener {

    private EditText et_nickname;
    private ImageView iv_man, iv_women;
    /**
     * Selected value, 0 or 1, that "完成" sends.
     */
    private int index;
    private RelativeLayout rl_man, rl_women;
    int sex;
    /**
     * Used as the result code in setResult, not as a request code.
     */
    private final int CHANGE_SEX = 8;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_change_sex;
    }

    @Override
    protected void initViews() {
        sex = getIntent().getIntExtra("sex", 3);
        rl_man = (RelativeLayout) findViewById(R.id.changesex_rl_man);
        rl_women = (RelativeLayout) findViewById(R.id.changesex_rl_women);
        iv_man = (ImageView) findViewById(R.id.changesex_iv_man_selected);
        iv_women = (ImageView) findViewById(R.id.changesex_iv_women_selected);
        sex = getIntent().getIntExtra("sex", 3);
        // 0 shows the man mark and 1 the woman mark; any other value, such as the default 3 when
        // the extra is missing, leaves both marks as the layout defines them.
        switch (sex) {
            case 0:
                iv_women.setVisibility(View.GONE);
                iv_man.setVisibility(View.VISIBLE);
                break;
            case 1:
                iv_women.setVisibility(View.VISIBLE);
                iv_man.setVisibility(View.GONE);
                break;
        }
        rl_man.setOnClickListener(this);
        rl_women.setOnClickListener(this);
        // 默认选中当前性别
        index = (sex == 1) ? 1 : 0;
    }

    @Override
    protected void onLoadDatas() {
        setTopBarTitle("修改性别");
        getTopBarRightViewText().setText("完成");
        getTopBarRightViewText().setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Turns index into "0" or "1" for the request.
                changeSex(index + "");
            }
        });
    }

    public void changeSex(final String sex) {

        MyChangeRequest mc = new MyChangeRequest();
        // The sex string is the second argument; the other strings are empty and the last is null.
        mc.send("", sex, "", "", null, new EnigmaHttpCallback() {
            @Override
            public void onSuccess(String result) {
                BaseData res = JSONObject.parseObject(result,
                        BaseData.class);
                if (res.getResult() == 0) {
                    toast("修改成功");
                    // Parses the string back, so "1" returns the int 1 to the caller.
                    setResult(CHANGE_SEX, new Intent().putExtra("sex", Integer.parseInt(sex)));
                    finish();
                } else {
                    toast(res.getErrormsg());
                }
            }

            // A failed request shows nothing and leaves the screen open.
            @Override
            public void onFailure(String msg) {

            }
        });
    }

    @Override
    public void onClick(View v) {
        // Only updates the marks and index; nothing is sent until "完成" is tapped.
        switch (v.getId()) {
            case R.id.changesex_rl_man:
                iv_women.setVisibility(View.GONE);
                iv_man.setVisibility(View.VISIBLE);
                index = 0;
                break;
            case R.id.changesex_rl_women:
                iv_women.setVisibility(View.VISIBLE);
                iv_man.setVisibility(View.GONE);
                index = 1;
                break;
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
