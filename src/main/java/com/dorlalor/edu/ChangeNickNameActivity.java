/*
 * Lets the user edit their nickname, prefilled from the "name" extra. The top-bar "完成" button
 * rejects a blank name and any name matched by the InfoDao filter words, and otherwise sends the
 * new name through MyChangeRequest. On a server result of 0 it returns result code 7 with the new
 * name in the "nickname" extra and closes.
 */
package com.dorlalor.edu;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;
import com.dorlalor.http.EnigmaHttpCallback;
import com.dorlalor.http.MyChangeRequest;
import com.dorlalor.sqlite.InfoDao;
import com.dorlalor.utils.WordsFilters;
import com.dorlalor.vo.BaseData;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

public class ChangeNickNameActivity extends BaseActivity {

    private EditText et_nickname;
    private String name;
    /**
     * Passed to setResult as the result code, not used as a request code, so the caller must
     * compare resultCode against 7.
     */
    private final int CHANGE_NAME = 7;
    private InfoDao dao;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_change_nickname;
    }

    @Override
    protected void initViews() {
        et_nickname = (EditText) findViewById(R.id.changenickname_et_nickname);
    }

    @Override
    protected void onLoadDatas() {
        setTopBarTitle("修改昵称");
        dao = new InfoDao(this);
        getTopBarRightViewText().setText("完成");
        name = getIntent().getStringExtra("name");
        et_nickname.setText(name);
        getTopBarRightViewText().setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // A name of only spaces counts as empty here; the filter check below matches the
                // one on the registration screen and clears the field on a match.
                if (et_nickname.getText().toString().trim().length() == 0) {
                    toast("昵称不能为空");
                } else {
                    List<String> words = dao.queryNameWords();
                    String isFilterString = WordsFilters.isFilter(words, et_nickname
                            .getText().toString().trim());
                    if (isFilterString != null) {
                        toast("名称不可用");
                        et_nickname.setText("");
                    } else {
                        changeNickName();
                    }

                }
            }
        });
    }

    public void changeNickName() {
        MyChangeRequest mc = new MyChangeRequest();
        // The nickname goes in the first argument, with empty strings and null for the rest; the
        // text is sent as typed, untrimmed, although the checks used the trimmed value.
        mc.send(et_nickname.getText().toString(), "", "", "", null,
                new EnigmaHttpCallback() {
                    @Override
                    public void onSuccess(String result) {
                        BaseData res = JSONObject.parseObject(result,
                                BaseData.class);
                        if (res.getResult() == 0) {
                            toast("修改成功");
                            // The caller reads the new name from the "nickname" extra of this
                            // intent.
                            setResult(
                                    CHANGE_NAME,
                                    new Intent().putExtra("nickname", et_nickname
                                            .getText().toString()));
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
