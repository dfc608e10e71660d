/*
 * Collects an avatar image and a nickname and uploads both to finish registration. Tapping the
 * image opens SelectPhotos for a result, and onActivityResult keeps the returned File in image and
 * shows a rounded-corner preview. The confirm button runs edituser, which checks the network,
 * filters the name against words from InfoDao, requires both image and nickname, and then sends
 * them through BasicInfoRequest. On success it marks the application logged in, records completion
 * in the database and finishes all activities. The back key and the top-bar back view are
 * disabled, so the user cannot leave until the upload succeeds.
 */
package com.dorlalor.edu;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Environment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.dorlalor.application.DaShangApplication;
import com.dorlalor.http.BasicInfoRequest;
import com.dorlalor.http.EnigmaHttpCallback;
import com.dorlalor.sqlite.InfoDao;
import com.dorlalor.utils.Bimp;
import com.dorlalor.utils.CommonUtil;
import com.dorlalor.utils.WordsFilters;
import com.dorlalor.vo.BaseData;
import com.umeng.analytics.MobclickAgent;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;
import java.util.Random;

/**
 * 基本信息设置（头像和昵称）
 *
 */
public class BasicInfoActivity extends BaseActivity implements View.OnClickListener {

    private EditText basic_et_name;
    private ImageView basic_iv_img;
    private Bitmap bitmap;
    private Button btn_ok;
    private String nickname;
    /**
     * Request code passed to startActivityForResult and matched again in onActivityResult.
     */
    private final int SELECT_PHOTO = 2;
    /**
     * Created in onLoadDatas; supplies the filter words and records that the user's info is
     * complete.
     */
    private InfoDao dao;
    /**
     * File returned by SelectPhotos; it stays null until a photo is picked, and edituser refuses
     * to send while it is null.
     */
    private File image;
    DaShangApplication application;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_basic_info;
    }

    @Override
    protected void initViews() {
        // Kept so the success callback can set the logged-in flag.
        application = (DaShangApplication) getApplication();
        basic_et_name = (EditText) findViewById(R.id.basic_et_name);//昵称
        basic_iv_img = (ImageView) findViewById(R.id.basic_iv_img);//头像
        btn_ok = (Button) findViewById(R.id.basic_btn_ok);
        // Both views use this activity as listener, and onClick tells them apart by view id.
        basic_iv_img.setOnClickListener(BasicInfoActivity.this);
        btn_ok.setOnClickListener(BasicInfoActivity.this);
    }

    @Override
    protected void onLoadDatas() {
        dao = new InfoDao(this);

        setTopBarTitle("设置基本信息");
        // Hiding and disabling the top-bar back view works together with onKeyDown to keep the
        // user on this screen.
        getTopBarLeftView().setVisibility(View.INVISIBLE);
        getTopBarLeftView().setEnabled(false);
        // The dark style matches what the watcher sets for an empty name, since the field starts
        // empty.
        btn_ok.setBackgroundResource(R.drawable.button_yanzhegnma_black);
        basic_et_name.addTextChangedListener(new TextWatcher() {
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
                // Length counts untrimmed text, so typing only spaces enables the button; edituser
                // trims later and rejects the blank name.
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
    }

    /**
     * 编辑用户信息，上传数据到服务器，进行后续操作。
     */
    public void edituser() {

        // A return value of 0 is treated as no connection, and nothing is sent.
        if (CommonUtil.isNetworkAvailable(mActivity) == 0) {
            toast("无法连接网络,请稍后再试");
        } else {
            // Filter words are read from the local database on every attempt; a non-null result
            // from isFilter means the trimmed name matched, and the field is cleared.
            List<String> words = dao.queryNameWords();
            String isFilterString = WordsFilters.isFilter(words, basic_et_name
                    .getText().toString().trim());
            if (isFilterString != null) {
                toast("名称不可用");
                basic_et_name.setText("");
            } else {
                BasicInfoRequest info = new BasicInfoRequest();

                // Trimmed, so a name of only spaces becomes empty and is rejected below.
                nickname = basic_et_name.getText().toString().trim();

                // The avatar is checked before the nickname, so a missing avatar is reported even
                // when the name is empty too.
                if (image != null) {
                    if (!nickname.isEmpty()) {

                        info.send(image, nickname, new EnigmaHttpCallback() {
                            @Override
                            public void onSuccess(String result) {
                                BaseData info = JSONObject.parseObject(result,
                                        BaseData.class);
                                // Result 0 means success; any other value shows the server's
                                // errormsg.
                                if (info.getResult() == 0) {// 成功
                                    application.setLogin(true);
                                    toast("注册成功");
                                    // Marks the stored user info as complete (state 1) before all
                                    // activities are closed and the temporary selected bitmaps in
                                    // Bimp are cleared.
                                    dao.updateUserInfoCompletestate(1);
                                    AppManager.getAppManager().finishAllActivity();
                                    Bimp.tempSelectBitmap.clear();
                                    BasicInfoActivity.this.finish();
                                } else {
                                    toast(info.getErrormsg());
                                }
                            }

                            @Override
                            public void onFailure(String msg) {
                                // Called when the request itself fails, as opposed to a server
                                // error result.
                                toast("注册失败,请稍后重试");
                            }
                        });
                    } else {
                        toast("请输入昵称");
                    }

                } else {
                    toast("请设置头像!");
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.basic_iv_img:
                Intent intent = new Intent(this, SelectPhotos.class);
                // The result comes back to the SELECT_PHOTO case in onActivityResult.
                startActivityForResult(intent, SELECT_PHOTO);
                break;
            case R.id.basic_btn_ok:
                edituser();
                break;

            default:
                break;
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case SELECT_PHOTO:// 显示选中的头像
                // Only the request code is checked; a null data intent leaves the earlier image
                // and preview unchanged.
                if (data != null) {
                    // The uploaded file is this File as SelectPhotos returned it; the rounded
                    // bitmap below is only for display.
                    image = (File) data.getSerializableExtra("output");
                    bitmap = BitmapFactory.decodeFile(image.getPath());
                    // Rounds the preview's corners with a 30-pixel radius.
                    bitmap = (toRoundCorner(bitmap, 30));
                    basic_iv_img.setImageBitmap(bitmap);
                }


                break;
        }
    }

    /**
     * Paints an opaque rounded rectangle on a transparent ARGB_8888 bitmap of the same size, then
     * draws the source with SRC_IN so only source pixels inside the rectangle remain and the
     * corners stay transparent. The pixels value is used as both x and y radius; a null bitmap
     * returns null.
     */
    public static Bitmap toRoundCorner(Bitmap bitmap, int pixels) {
        if (bitmap == null) {return null;}
        Bitmap roundCornerBitmap = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        if (roundCornerBitmap == null) return null;
        Canvas canvas = new Canvas(roundCornerBitmap);
        // Only this color's full alpha matters: SRC_IN keeps source pixels where the mask is
        // opaque, so the grey itself never shows.
        final int color = 0xFF424242;
        final Paint paint = new Paint();
        final Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        final RectF rectF = new RectF(rect);
        final float roundPx = pixels;
        paint.setAntiAlias(true);
        // Clears the canvas to fully transparent, so everything outside the rounded rectangle ends
        // up with alpha 0.
        canvas.drawARGB(0, 0, 0, 0);
        paint.setColor(color);
        canvas.drawRoundRect(rectF, roundPx, roundPx, paint);
        // Set after the mask is drawn so the blend mode applies only to drawing the source bitmap.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, rect, rect, paint);
        return roundCornerBitmap;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Umeng analytics session tracking, paired with the call in onPause.
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    /**
     * Writes the bitmap as a JPEG at quality 100 to the external storage root, named by a random
     * number from 0 to 99999. An IOException is only printed, and the File is returned anyway.
     */
    public File saveBitmapFile(Bitmap bitmap) {
        int randNum = new Random().nextInt(100000);
        File file = new File(Environment.getExternalStorageDirectory() + "/" + randNum + ".JPEG");
        try {
            BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(file));
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
            bos.flush();
            bos.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return file;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes the back key, so this screen can only close through a successful
        // upload; other keys go to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Toast.makeText(getBaseContext(), "不能退出哦亲,必须设置头像和昵称", Toast.LENGTH_SHORT).show();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }


}
