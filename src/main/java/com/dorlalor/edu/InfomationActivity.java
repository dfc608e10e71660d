/*
 * Collects a name, an et_shenfenzhe value and an account entered twice, checks them on the device,
 * and sends them with CashBindRequest. If the server returns result 0, it opens
 * WithdrawalsZhiFuBaoActivity with request code 3, passing on the money amount from this screen's
 * own launching intent. When that screen returns data for request code 3, its money extra is
 * handed back to this screen's caller with result code 1, and this screen closes.
 */
package com.dorlalor.edu;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;
import com.dorlalor.http.CashBindRequest;
import com.dorlalor.http.EnigmaHttpCallback;
import com.dorlalor.vo.BaseData;
import com.umeng.analytics.MobclickAgent;

/**
 * 绑定信息
 */
public class InfomationActivity extends BaseActivity implements View.OnClickListener{

    private EditText et_name,et_shenfenzhe,et_username,et_ok_username;
    private Button btn_ok;
    /**
     * Read from the launching intent's "money" extra, or 0 when that extra is absent, and passed
     * on unchanged to the withdrawal screen.
     */
    private double money;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_binding_information;
    }

    @Override
    protected void initViews() {
        setTopBarTitle("绑定信息");
        money = getIntent().getDoubleExtra("money",0);
        et_name = (EditText) findViewById(R.id.information_et_name);
        et_shenfenzhe = (EditText) findViewById(R.id.information_et_shenfenzhe);
        et_username = (EditText) findViewById(R.id.information_et_username);
        et_ok_username = (EditText) findViewById(R.id.information_et_ok_username);
        btn_ok = (Button) findViewById(R.id.information_btn_ok);
        btn_ok.setOnClickListener(this);
    }

    @Override
    protected void onLoadDatas() {

    }

    public void cashBind(){
        // Both account entries are compared exactly, without trimming, so "abc " and "abc" do not
        // match. A mismatch shows a toast and sends nothing.
        if (et_username.getText().toString().equals(et_ok_username.getText().toString())){
            // Only the length is checked. Any text of 15 or more characters passes, whatever it
            // contains.
            if (et_shenfenzhe.getText().toString().length() >= 15){
                CashBindRequest cb = new CashBindRequest();
                cb.send(et_name.getText().toString(), et_shenfenzhe.getText().toString(), et_username.getText().toString(), new EnigmaHttpCallback() {
                    @Override
                    public void onSuccess(String result) {
                        BaseData res = JSONObject.parseObject(result, BaseData.class);
                        // Only result 0 counts as success. Any other result, and onFailure, gives
                        // no message and leaves this screen open.
                        if (res.getResult() == 0) {
                            toast("绑定成功!");
                            // Request code 3 has to match the check in onActivityResult, or the
                            // returned amount is never forwarded.
                            startActivityForResult(new Intent(mActivity, WithdrawalsZhiFuBaoActivity.class).putExtra("money", money), 3);
                        }
                    }
                    @Override
                    public void onFailure(String msg) {
                    }
                });
            }
            else{
                toast("请输入正确有效的身份证号");
            }
        }
        else{
            toast("你好两次密码输入不一致,请重新输入");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A return that carries no data intent is ignored, and this screen stays open.
        if (data != null && requestCode == 3) {
            double money = data.getDoubleExtra("money", 0);
            // Result code 1 plus the "money" extra is what the caller receives.
            setResult(1,new Intent().putExtra("money",money));
            finish();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.information_btn_ok:
                cashBind();
                break;
            default:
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
