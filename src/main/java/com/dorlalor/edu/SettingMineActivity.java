/*
 * Lets the user view and edit their own profile: avatar, nickname, signature, sex, hometown and
 * birthday. loadMyInfo fetches the profile when the activity starts and fills the text views. Each
 * row then opens an editor activity whose result returns through onActivityResult, keyed by the
 * request-code constants. The birthday row is the exception: it opens a popup whose confirm
 * callback sends the new date straight to the server. A picked photo is uploaded by changeavatar,
 * which also hands the new image URL back to SettingActivity as this activity's result. The
 * receiver registered in initViews must be unregistered in onDestroy, and the static
 * Bimp.tempSelectBitmap list is emptied on either kind of back press.
 */
package com.dorlalor.edu;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Environment;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.dorlalor.http.ChangeAvatarRequest;
import com.dorlalor.http.EnigmaHttp;
import com.dorlalor.http.EnigmaHttpCallback;
import com.dorlalor.http.MyChangeRequest;
import com.dorlalor.http.MyInfoRequest;
import com.dorlalor.utils.Bimp;
import com.dorlalor.utils.GetToast;
import com.dorlalor.utils.TimeUtils;
import com.dorlalor.view.BirthdayPopupWindow;
import com.dorlalor.view.BirthdayPopupWindowCallBack;
import com.dorlalor.vo.BaseData;
import com.dorlalor.vo.ChangeAvatarVo;
import com.dorlalor.vo.MyChangeVo;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.ParseException;
import java.util.Date;
import java.util.Random;

/**
 * 个人设置
 *
 */
public class SettingMineActivity extends BaseActivity implements View.OnClickListener {
    private ImageView iv_icon;
    private TextView tv_name;   //昵称
    private TextView tv_qianming; //个性签名
    private TextView tv_sex;  //性别
    private TextView tv_home;//故乡
    private TextView tv_birthday;  //生日
    private RelativeLayout rl_icon;
    private RelativeLayout rl_username;
    private RelativeLayout rl_signature;
    private RelativeLayout rl_sxe;
    private RelativeLayout rl_birthday;
    private RelativeLayout rl_home;
    /**
     * A new popup is built on each tap of the birthday row. It is kept as a field so the cancel
     * callback and changeBirthday's success path can dismiss it.
     */
    private BirthdayPopupWindow birthdayPopupWindow;//生日选择框
    /**
     * Full URL of the last uploaded avatar, built in changeavatar from basePicUrl and the server
     * path.
     */
    private String imagePath;
    /**
     * Last profile response, replaced by each loadMyInfo success.
     */
    private MyChangeVo mcv;
    /**
     * Set from the displayed birthday text when the birthday row is tapped. If parsing fails, it
     * keeps its earlier value, which is null at first.
     */
    private Date date;
    private Bitmap bitmap;
    private String path;
    private String home;//故乡
    /**
     * Request codes for startActivityForResult, and each must match a case in onActivityResult.
     * Hometown is started with 5 and has no case there. Its value arrives through the
     * "com.dorlalor.edu.settinghome" broadcast instead.
     */
    private final int SELECT_PHOTO = 6;
    private final int CHANGE_NAME=7;
    private final int CHANGE_SEX=8;
    private final int CHANGE_SIGNATURE=9;
    private final int CHANGE_HOME=10;
    private final int CHANGE_BIRTHDAY=11;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_setting;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    protected void initViews() {
        rl_icon = (RelativeLayout) findViewById(R.id.settingmine_rl_icon);
        rl_birthday = (RelativeLayout) findViewById(R.id.settingmine_rl_birthday);
        rl_home = (RelativeLayout) findViewById(R.id.settingmine_rl_home);
        rl_signature = (RelativeLayout) findViewById(R.id.settingmine_rl_signature);
        rl_sxe = (RelativeLayout) findViewById(R.id.settingmine_rl_sxe);
        rl_username = (RelativeLayout) findViewById(R.id.settingmine_rl_username);
        iv_icon = (ImageView) findViewById(R.id.setting_iv_icon);
        tv_name = (TextView) findViewById(R.id.setting_tv_name);
        tv_home = (TextView) findViewById(R.id.setting_tv_home);
        tv_birthday = (TextView) findViewById(R.id.setting_tv_birthday);
        tv_sex = (TextView) findViewById(R.id.setting_tv_sex);
        tv_qianming = (TextView) findViewById(R.id.setting_tv_qianming);
        //点击事件
        rl_icon.setOnClickListener(this);
        rl_birthday.setOnClickListener(this);
        rl_home.setOnClickListener(this);
        rl_signature.setOnClickListener(this);
        rl_sxe.setOnClickListener(this);
        rl_username.setOnClickListener(this);
        //广播
        IntentFilter mIntentFilter = new IntentFilter(
                "com.dorlalor.edu.settinghome");
        // Registered here and unregistered in onDestroy, so the hometown text can be updated while
        // this screen is in the back stack.
        registerReceiver(mReceiver, mIntentFilter);
        loadMyInfo();
    }

    @Override
    protected void onLoadDatas() {
        setTopBarTitle("修改个人资料");
        getTopBarLeftView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Bimp.tempSelectBitmap is static, so its contents outlive this activity unless
                // cleared here or in onKeyDown. Both branches finish.
                if (Bimp.tempSelectBitmap.size() != 0) {
                    Bimp.tempSelectBitmap.clear();
                    finish();
                } else {
                    finish();
                }
            }
        });
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.settingmine_rl_icon:
                Intent intent = new Intent(mActivity, SelectPhotos.class);
                startActivityForResult(intent, SELECT_PHOTO);
                break;
            case R.id.settingmine_rl_username:
                // The current nickname goes in as "name" so the editor can prefill it. The new
                // value comes back as the "nickname" extra.
                startActivityForResult(new Intent(mActivity,ChangeNickNameActivity.class).putExtra("name",tv_name.getText().toString()),CHANGE_NAME);
                break;
            case R.id.settingmine_rl_signature:
                // The signature goes in as "qianming" and comes back as "signature".
                startActivityForResult(new Intent(mActivity,ChangeSignatureActivity.class).putExtra("qianming",tv_qianming.getText().toString()),CHANGE_SIGNATURE);
                break;
            case R.id.settingmine_rl_sxe:
                // "男" maps to 0 and anything else to 1. onActivityResult and loadMyInfo use
                // the same mapping in reverse.
                startActivityForResult(new Intent(mActivity,ChangeSexSelectedActivity.class).putExtra("sex",tv_sex.getText().toString().equals("男")?0:1),CHANGE_SEX);
                break;
            case R.id.settingmine_rl_birthday:
                // A ParseException is only logged, and the popup still opens.
                try {
                    date = TimeUtils.stringToDate(tv_birthday.getText().toString(), "yyyy-MM-dd");
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                // Cancel just dismisses the popup. Confirm hands the chosen "yyyy-MM-dd" string to
                // changeBirthday, which dismisses only after the server accepts it, so a rejected
                // change leaves the popup open.
                birthdayPopupWindow = new BirthdayPopupWindow(mActivity, new BirthdayPopupWindowCallBack() {
                    @Override
                    public void quxiao() {
                        birthdayPopupWindow.dismiss();
                    }

                    @Override
                    public void queren(String birthday) {
                        changeBirthday(birthday);
                    }
                });
                // Anchored to the birthday row, shown at the bottom center of the window.
                birthdayPopupWindow.showAtLocation((View) findViewById(R.id.settingmine_rl_birthday), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                break;
            case R.id.settingmine_rl_home:
                startActivityForResult(new Intent(mActivity,ChangeHomeActivity.class),5);
                break;
        }
    }
/*
 修改生日
 */
    public void changeBirthday(final String birthday) {
        // Only the third argument carries a value here: the birthday as a millisecond timestamp
        // turned into a string. The other fields are passed empty or null.
        MyChangeRequest mc = new MyChangeRequest();
        try {
            // If the date string cannot be parsed, nothing is sent and the catch below only logs
            // the error.
            mc.send("", "",TimeUtils.stringToLong(birthday,"yyyy-MM-dd")+"", "", null, new EnigmaHttpCallback() {
                @Override
                public void onSuccess(String result) {
                    BaseData res = JSONObject.parseObject(result, BaseData.class);
                    if (res.getResult() == 0) {
                        new GetToast(mActivity).showToast("修改成功");
                        // The label changes only after the server confirms, so it never shows a
                        // date that was not saved.
                        tv_birthday.setText(birthday);
                        birthdayPopupWindow.dismiss();
                    } else {
                        new GetToast(mActivity).showToast(res.getErrormsg());
                    }
                }

                @Override
                public void onFailure(String msg) {
                }
            });
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the registerReceiver call in initViews. Unregistering a receiver that was never
        // registered throws IllegalArgumentException.
        unregisterReceiver(mReceiver);
    }
    //保存bitmap为file文件
    public File saveBitmapFile(Bitmap bitmap) {
        // A random number from 0 to 99999 names the file in the root of external storage, for
        // example "12345.JPEG".
        int randNum = new Random().nextInt(100000);
        File file = new File(Environment
                .getExternalStorageDirectory()+"/"+ randNum+ ".JPEG");
        try {
            BufferedOutputStream bos = new BufferedOutputStream(
                    new FileOutputStream(file));
            // Quality 100 is the highest JPEG quality setting.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
            bos.flush();
            bos.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // The File is returned even if writing failed, so the return value does not show whether
        // the image was saved.
        return file;
    }
    public void changeavatar(File file) {
        // Uploads the picked image. On result 0 the server path is joined to basePicUrl, so a path
        // "a/b.jpg" gives basePicUrl + "/a/b.jpg", which is shown at once.
        ChangeAvatarRequest car = new ChangeAvatarRequest();
        car.send(file, new EnigmaHttpCallback() {
            @Override
            public void onSuccess(String result) {
                ChangeAvatarVo cav = JSONObject.parseObject(result, ChangeAvatarVo.class);
                if (cav.getResult() == 0) {
                    path = cav.getPath();
                    imagePath = EnigmaHttp.basePicUrl + "/" + path;
                    ImageLoader.getInstance().displayImage(imagePath, iv_icon);
                    // The result is set only when the server returned a non-empty path.
                    // SettingActivity reads it as "imagepath".
                    if (!imagePath.equals(EnigmaHttp.basePicUrl + "/")) {
                        Intent intent = new Intent();
                        intent.putExtra("imagepath", imagePath);
                        setResult(RESULT_OK, intent);
                    }
                } else {
                    // On a server error, or on failure below, the icon and this activity's result
                    // stay unchanged.
                    toast(cav.getErrormsg());
                }
            }

            @Override
            public void onFailure(String msg) {
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // resultCode is ignored. A null data Intent, as when an editor is left without a result,
        // skips the update.
        switch (requestCode){
            case SELECT_PHOTO:
                if (data != null) {
                    // The photo picker returns the chosen image as a serializable File under
                    // "output", and it is uploaded right away.
                    final File image = (File) data.getSerializableExtra("output");
                    changeavatar(image);
                }
                break;
            case CHANGE_NAME:
                if(data != null){
                    tv_name.setText(data.getStringExtra("nickname"));
                }
                break;
            case CHANGE_SEX:
                if(data != null){
                    // The reverse of the sex mapping used when the editor is launched. A missing
                    // extra defaults to 0, shown as "男".
                    tv_sex.setText(data.getIntExtra("sex",0) == 0? "男" : "女");
                }
                break;
            case CHANGE_SIGNATURE:
                if(data != null){
                    tv_qianming.setText(data.getStringExtra("signature"));
                }
                break;
            case CHANGE_BIRTHDAY:
                if(data != null){
                    tv_birthday.setText(data.getStringExtra("birthday"));
                }
                break;
        }
    }
     /*
     获取个人信息并显示
      */
    public void loadMyInfo() {
        // clearCache runs before send so a fresh profile is fetched rather than a stored one.
        MyInfoRequest mc = new MyInfoRequest();
        mc.clearCache();
        mc.send("", new EnigmaHttpCallback() {
            @Override
            public void onSuccess(String result) {
                mcv = JSONObject.parseObject(result, MyChangeVo.class);
                if (mcv.getResult() == 0) {
                    ImageLoader.getInstance().displayImage(EnigmaHttp.basePicUrl + "/" + mcv.getAvatar(), iv_icon);
                    tv_name.setText(mcv.getNickname());
                    tv_qianming.setText(mcv.getSignature());
                    // Sex 0 is shown as "男" and every other value as "女".
                    tv_sex.setText(mcv.getSex()==0?"男":"女");
                    tv_home.setText(mcv.getHometown());
                    // The birthday arrives as a long and TimeUtils formats it for display. The
                    // birthday row later parses that text with the "yyyy-MM-dd" pattern.
                    tv_birthday.setText(TimeUtils.ToTimeString(mcv.getBirthday()));
                    tv_home.setText(mcv.getHometown());
                    tv_home.setText(mcv.getHometown());
                } else {
                    // On a server error or a failure, the views keep their layout defaults.
                    toast(mcv.getErrormsg());
                    return;
                }
            }
            @Override
            public void onFailure(String msg) {
            }
        });
    }

    /**
     * The result has the same size as the input, with transparent corners of radius pixels. A
     * null input gives null.
     */
    public static Bitmap toRoundCorner(Bitmap bitmap, int pixels) {
        if (bitmap == null) {
            return null;
        }
        Bitmap output = null;
        output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(),
                Bitmap.Config.ARGB_8888);
        if (output == null) {
            return null;
        }
        Canvas canvas = new Canvas(output);
        Paint paint = new Paint();
        Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        RectF rectF = new RectF(rect);
        float roundPx = pixels;

        paint.setAntiAlias(true);
        // Starts from a fully transparent canvas, so pixels outside the rounded shape stay
        // transparent.
        canvas.drawARGB(0, 0, 0, 0);
        paint.setColor(0xff424242);
        // The rounded rectangle acts only as an alpha mask, so its color does not appear in the
        // result.
        canvas.drawRoundRect(rectF, roundPx, roundPx, paint);
        // SRC_IN keeps the source bitmap's pixels only where the mask is opaque, which cuts off
        // the corners. For example, a 100x100 bitmap with pixels 10 keeps everything except the
        // four corner arcs of radius 10.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, rect, rect, paint);
        return output;
    }

    private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Shows the "home" extra from the hometown broadcast. A missing extra sets the text to
            // null, which shows as empty.
            tv_home.setText(intent.getStringExtra("home"));
        }
    };

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // This clears the shared selection just like the top-bar back button.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Bimp.tempSelectBitmap.clear();
        }
        // Returning the super result keeps the normal back behavior, so the activity still closes.
        return super.onKeyDown(keyCode, event);
    }
    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
