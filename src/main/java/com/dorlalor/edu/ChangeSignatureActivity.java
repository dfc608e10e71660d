/*
 * Edits the user's signature, prefilled from the "qianming" extra. A text watcher warns when the
 * field reaches 20 characters. The top-bar "完成" button sends the text through MyChangeRequest, and
 * on a server result of 0 it returns result code 9 with the "signature" extra and closes.
 */
package com.dorlalor.edu;

import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;
import com.dorlalor.http.EnigmaHttpCallback;
import com.dorlalor.http.MyChangeRequest;
import com.dorlalor.vo.BaseData;
import com.umeng.analytics.MobclickAgent;

public class ChangeSignatureActivity extends BaseActivity {

    private EditText et_signature;
    private String qianming;
    /**
     * Result code passed to setResult, which the caller must compare against.
     */
    private final int CHANGE_SIGNATURE = 9;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_change_signature;
    }

    @Override
    protected void initViews() {
        qianming = getIntent().getStringExtra("qianming");
        et_signature = (EditText) findViewById(R.id.changenickname_et_signature);
        et_signature.setText(qianming);
        et_signature.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Fires after any edit that leaves exactly 20 characters, such as typing the 20th
                // character or deleting from 21 down to 20.
                if (et_signature.getText().length() == 20) {
                    toast("签名字数不能多于20个字");
                }
            }
        });
    }

    @Override
    protected void onLoadDatas() {
        setTopBarTitle("修改签名");
        getTopBarRightViewText().setText("完成");
        getTopBarRightViewText().setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // An empty field still sends a request, with "" as the signature.
                if (et_signature.getText().length() == 0) {
                    changeSignature("");
                } else {
                    changeSignature(et_signature.getText().toString());
                }
            }
        });
    }

    public void changeSignature(String signature) {
        MyChangeRequest mc = new MyChangeRequest();
        // The signature is the fifth and last argument, with every other argument an empty string.
        mc.send("", "", "", "", signature, new EnigmaHttpCallback() {
            @Override
            public void onSuccess(String result) {
                BaseData res = JSONObject.parseObject(result,
                        BaseData.class);
                if (res.getResult() == 0) {
                    toast("修改成功");
                    // The field is read again when the response arrives, and the caller gets that
                    // text in the "signature" extra.
                    setResult(CHANGE_SIGNATURE, new Intent().putExtra("signature", et_signature.getText().toString()));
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
