/*
 * Shows the details of one skill post: the author header, text, optional reward-gated hidden
 * content, an inline video or a column of images, and a comment or reward list below. initViews
 * wires the views, registers a broadcast receiver and calls initFirstFloor, which fetches the post
 * by id and fills the views from the response. onLoadDatas adds the comment and reward fragments
 * and then calls choice(index) to pick which one is visible. The tab and bottom-bar clicks switch
 * lists, post comments, open the reward screen or a delete/report sheet. One MediaPlayer is shared
 * through the mediaPlayer, surfaceHolder, mVideoHolder and mFlg fields, so only one post video is
 * driven at a time.
 */
package com.dorlalor.edu;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.media.MediaPlayer.OnPreparedListener;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentTransaction;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceHolder.Callback;
import android.view.SurfaceView;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.dorlalor.application.DaShangApplication;
import com.dorlalor.fragment.ComnentListFragment;
import com.dorlalor.fragment.RewardListFragment;
import com.dorlalor.http.CommentRequest;
import com.dorlalor.http.EnigmaHttp;
import com.dorlalor.http.EnigmaHttpCallback;
import com.dorlalor.http.MissionDeleteRequest;
import com.dorlalor.http.ReportRequest;
import com.dorlalor.http.ShowSkillDetailsContentRequest;
import com.dorlalor.sqlite.InfoDao;
import com.dorlalor.utils.ArtSharedPreferences;
import com.dorlalor.utils.CommonParameter;
import com.dorlalor.utils.CommonUtil;
import com.dorlalor.utils.GetToast;
import com.dorlalor.utils.ShowViedoUtils;
import com.dorlalor.view.ActionSheetDialog;
import com.dorlalor.view.ActionSheetDialog.OnSheetItemClickListener;
import com.dorlalor.view.ActionSheetDialog.SheetItemColor;
import com.dorlalor.view.MyScrollView;
import com.dorlalor.view.MySurfaceView;
import com.dorlalor.vo.BaseData;
import com.dorlalor.vo.ShowSkillDetailsCommentsListVo;
import com.dorlalor.vo.ShowSkillDetailsContentVo;
import com.dorlalor.vo.ShowSkillDetailsPlayRewardListVo;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.umeng.analytics.MobclickAgent;

import java.io.IOException;
import java.util.List;

/**
 *
 * 秀技详情
 *
 */
public class ShowSkillDetailsActivity extends BaseActivity implements
        OnClickListener {

    /**
     * Post id from the launching intent; every request here (content, comment, delete, report) and
     * both fragment argument bundles are keyed by it.
     */
    private String id;
    /**
     * Starts as the intent extra, is replaced by the author's id once initFirstFloor succeeds, and
     * is compared with the stored user id to decide owner-only actions such as delete and refusing
     * a self-reward.
     */
    private String userid;
    /**
     * Author nickname from the content response, forwarded as the "name" extra when opening the
     * reward screen.
     */
    private String username;
    private TextView tv_content, tv_releasedata;
    private ImageView iv_icon;
    private TextView tv_name;
    private ImageView iv_jubao;
    private ImageView iv_playrewardbtn, iv_commentsbtn, iv_playreward,
            commenstbtn;
    private ImageView iv_back, details_jubao;
    private LinearLayout ll_images;
    private FragmentTransaction transaction;
    private ComnentListFragment commentList;
    private RewardListFragment rewardList;
    private ShowSkillDetailsCommentsListVo ssdcv;
    private ShowSkillDetailsPlayRewardListVo ssds;
    private InputMethodManager manager;
    private FrameLayout mShowSkllDetailsFlComment;
    private EditText et_huifu;
    /**
     * Intent extra that selects the initial list in choice and, when equal to 3, stops
     * initFirstFloor from scrolling back to the top after images load.
     */
    private int index;
    private RelativeLayout tooles;
    private RelativeLayout tools_reward;
    private RelativeLayout rl_showorhide;
    private TextView tv_showorhide;
    private ImageView iv_img;
    private LinearLayout ll_video;
    private TextView tv_hide;
    private LinearLayout ll;
    MyScrollView myScrollview;
    private LinearLayout mSkillDetilsLl;
    private int count;
    private int skip;
    private boolean flag;
    private RelativeLayout dibutiao;
    public static int STICKY_HEIGHT1;
    public static int STICKY_HEIGHT2;
    private LinearLayout ll_sticky_view;
    private FrameLayout fl_select;
    private int mImageHeight;
    /**
     * Word list loaded once from InfoDao; release compares the whole trimmed comment against each
     * entry.
     */
    private List<String> queryWords;
    private InfoDao dao;
    /**
     * Holds the views of the single video item built by getVideoView; the player callbacks and
     * pause read it, so it must exist before any playback starts.
     */
    private VideoHolder mVideoHolder;
    private SurfaceHolder surfaceHolder;
    /**
     * Null whenever no video is playing or prepared; the play button uses null to choose between
     * starting a new player and toggling the current one.
     */
    private MediaPlayer mediaPlayer;
    private View mLinearLayout;
    private int mPos, mPosition;
    /**
     * Post data kept by getVideoView so resetPlayback can rebuild the video URL later.
     */
    private ShowSkillDetailsContentVo mInfo;
    private int mHeight;
    /**
     * Supplied from outside through setHandler; release posts a message with what 1 to it after a
     * comment succeeds.
     */
    private Handler mHandler;
    /**
     * Replaced in initViews by the real application object, which is then used for every login
     * check.
     */
    DaShangApplication application = new DaShangApplication();

    @Override
    protected int getContentViewId() {
        return R.layout.activity_showskill_details;
    }

    @Override
    protected void initViews() {

        // The receiver is registered here and unregistered in onDestroy, so the two calls stay
        // paired for the life of the screen.
        dao = new InfoDao(mActivity);
        IntentFilter mIntentFilter = new IntentFilter("com.dorlalor.playreward");
        mActivity.registerReceiver(mReceiver, mIntentFilter);

        // Loaded before any comment can be sent, because release iterates this list without
        // reloading it.
        queryWords = dao.queryWords();

        application = (DaShangApplication) mActivity.getApplication();
        manager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // Extras read here are only what the caller passed; userid may still be null until the
        // content request answers.
        id = getIntent().getStringExtra("id");
        index = getIntent().getIntExtra("index", 0);
        userid = getIntent().getStringExtra("userid");
        details_jubao = (ImageView) findViewById(R.id.showskill_details_jubao);

        details_jubao.setOnClickListener(this);
        mSkillDetilsLl = (LinearLayout) findViewById(R.id.mSkillDetilsLl);
        myScrollview = (MyScrollView) findViewById(R.id.showskill_scrollview);
        ll_sticky_view = (LinearLayout) findViewById(R.id.showskill_sticky_view);
        tv_content = (TextView) findViewById(R.id.showskill_details_tv_content);
        tools_reward = (RelativeLayout) findViewById(R.id.reply_tools_reward);
        // The comment toolbar starts visible and the reward toolbar hidden; choice and the tab
        // clicks swap these two afterwards.
        tools_reward.setVisibility(View.INVISIBLE);
        tooles = (RelativeLayout) findViewById(R.id.reply_tools);
        tooles.setVisibility(View.VISIBLE);
        dibutiao = (RelativeLayout) findViewById(R.id.showskill_dibutiao);

        // Making the bottom bar focusable lets it take focus away from the reply box, which
        // release does again after a comment is posted.
        dibutiao.setFocusable(true);
        dibutiao.setFocusableInTouchMode(true);

        fl_select = (FrameLayout) findViewById(R.id.showskilldetails_fl_select);

        et_huifu = (EditText) findViewById(R.id.showskill_details_et_huifu);
        // Tapping the reply box re-enables its focus (release turns it off) and sends a logged-out
        // user to the login screen with a toast.
        et_huifu.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                v.setFocusable(true);
                v.setFocusableInTouchMode(true);
                if (!application.isLogin()) {
                    new GetToast(ShowSkillDetailsActivity.this)
                            .showToast("请先登录");
                    startActivity(new Intent(ShowSkillDetailsActivity.this,
                            LoginActivity.class));
                }

            }
        });

        et_huifu.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                // The send icon reflects whether there is any text: white when empty, normal once
                // something has been typed.
                if (et_huifu.getText().length() == 0) {
                    commenstbtn.setImageResource(R.drawable.comments2x_white);

                } else {
                    commenstbtn.setImageResource(R.drawable.comment2x);
                }

                if (et_huifu.getText().length() == 219) {

                    toast("评论字数不能多于200个字");
                }

            }
        });

        tv_hide = (TextView) findViewById(R.id.showskilldetails_tv_hide);
        iv_img = (ImageView) findViewById(R.id.showskilldetails_iv_img);
        ll_video = (LinearLayout) findViewById(R.id.showskilldetails_ll_video);
        ll = (LinearLayout) findViewById(R.id.showskilldetails_ll);
        tv_showorhide = (TextView) findViewById(R.id.showskilldetails_tv_showorhide);
        rl_showorhide = (RelativeLayout) findViewById(R.id.showskilldetails_rl_showorhide);
        iv_jubao = (ImageView) findViewById(R.id.showskill_details_jubao);
        iv_playrewardbtn = (ImageView) findViewById(R.id.showskill_details_iv_playrewardbtn);
        iv_commentsbtn = (ImageView) findViewById(R.id.showskill_details_iv_comments);
        iv_playreward = (ImageView) findViewById(R.id.showskill_details_iv_playreward);
        commenstbtn = (ImageView) findViewById(R.id.showskill_details_commenstbtn);
        tv_releasedata = (TextView) findViewById(R.id.showskill_details_tv_releasedata);
        iv_back = (ImageView) findViewById(R.id.showskill_details_iv_back);
        iv_icon = (ImageView) findViewById(R.id.showskill_details_iv_icon);
        tv_name = (TextView) findViewById(R.id.showskill_details_tv_name);
        ll_images = (LinearLayout) findViewById(R.id.showskill_details_ll_images);
        mShowSkllDetailsFlComment = (FrameLayout) findViewById(R.id.showskilldetails_fl_comment);

        iv_icon.setOnClickListener(this);
        iv_jubao.setOnClickListener(this);
        iv_playrewardbtn.setOnClickListener(this);
        iv_back.setOnClickListener(this);
        commenstbtn.setOnClickListener(this);
        iv_commentsbtn.setOnClickListener(this);
        iv_playreward.setOnClickListener(this);

        // Starts at the top; initFirstFloor clears and then refills ll_images, so any old image
        // rows are removed first.
        myScrollview.fullScroll(ScrollView.FOCUS_UP);
        ll_images.removeAllViews();
        flag = true;
        skip = 0;
        count = 10;
        // Only sends the content request; the fragments are created later in onLoadDatas, so
        // nothing here touches commentList or rewardList.
        initFirstFloor();
    }

    /**
     * 根据 index 切换显示评论列表或打赏列表
     */
    private void choice(int index) {
        // Requires commentList and rewardList to exist already, which is why onLoadDatas calls
        // this only after adding both fragments. Cases 1 and 4 show the reward list with the
        // reward toolbar; 2, 3 and any other value show the comment list.
        switch (index) {
            // Same as case 4, plus a scroll to the bottom 800 ms later so the reward list is in
            // view after layout settles.
            case 1:
                iv_playreward.setImageResource(R.drawable.showskill_play2x);
                iv_commentsbtn
                        .setImageResource(R.drawable.showskill_comments2x_white);
                iv_playrewardbtn.setImageResource(R.drawable.play_reward2x);
                commenstbtn.setImageResource(R.drawable.comments2x_white);
                commenstbtn.setClickable(false);
                iv_playrewardbtn.setClickable(true);

                tooles.setVisibility(View.INVISIBLE);
                tools_reward.setVisibility(View.VISIBLE);
                transaction = getSupportFragmentManager().beginTransaction();
                transaction.show(rewardList);
                transaction.hide(commentList);
                transaction.commit();
                // The delay gives the fragment transaction and layout time to finish before
                // scrolling; scrolling at once would use the old content height.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        myScrollview.fullScroll(ScrollView.FOCUS_DOWN);
                    }
                }, 800);
                break;
            case 2:
                // Falls back to the signed-in user's id when the intent gave none.
                if (userid == null || userid.equals("")) {
                    userid = ArtSharedPreferences.readUserId();
                }

                transaction = getSupportFragmentManager().beginTransaction();
                transaction.show(commentList);
                transaction.hide(rewardList);
                transaction.commit();
                break;
            // Shows comments and scrolls back to the top after 800 ms; initFirstFloor skips its
            // own scroll-up for this index.
            case 3:

                transaction = getSupportFragmentManager().beginTransaction();
                transaction.show(commentList);
                transaction.hide(rewardList);
                transaction.commit();
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        myScrollview.fullScroll(ScrollView.FOCUS_UP);
                    }
                }, 800);
                break;
            // Like case 1 but with no scroll, so the view stays where it is.
            case 4:
                iv_playreward.setImageResource(R.drawable.showskill_play2x);
                iv_commentsbtn
                        .setImageResource(R.drawable.showskill_comments2x_white);
                iv_playrewardbtn.setImageResource(R.drawable.play_reward2x);
                commenstbtn.setImageResource(R.drawable.comments2x_white);
                commenstbtn.setClickable(false);
                iv_playrewardbtn.setClickable(true);

                tooles.setVisibility(View.INVISIBLE);
                tools_reward.setVisibility(View.VISIBLE);
                transaction = getSupportFragmentManager().beginTransaction();
                transaction.show(rewardList);
                transaction.hide(commentList);
                transaction.commit();
                break;
            // Any index other than 1 to 4, including the default 0 from the intent, lands here and
            // shows the comment list.
            default:
                transaction = getSupportFragmentManager().beginTransaction();
                transaction.show(commentList);
                transaction.hide(rewardList);
                transaction.commit();
                break;
        }

    }


    /**
     * 广播接收者,收到打赏广播后刷新内容并关闭页面.
     */
    private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Clearing first keeps the reload from appending a second set of images to the old
            // ones.
            ll_images.removeAllViews();
            initFirstFloor();
            // The screen closes right after starting the reload, so the request result arrives
            // after finish has been called.
            finish();
        }
    };

    @Override
    public void onDestroy() {

        super.onDestroy();
        // Paired with the registerReceiver call in initViews; the receiver cannot be unregistered
        // twice because onDestroy runs once.
        mActivity.unregisterReceiver(mReceiver);
    }

    @Override
    protected void onLoadDatas() {
        // 使用上传帖子的id
        Bundle data1 = new Bundle();
        // The comment fragment always gets the id key (even if null) and gets userid only when it
        // is known.
        data1.putString("id", id);
        if (userid != null) {
            data1.putString("userid", userid);
        }
        commentList = new ComnentListFragment();
        commentList.setArguments(data1);

        // Both fragments are added in one transaction, into two different containers; show/hide
        // calls in later transactions rely on this add having been queued first.
        transaction = getSupportFragmentManager().beginTransaction();
        transaction.add(R.id.showskilldetails_fl_comment, commentList);

        rewardList = new RewardListFragment();
        Bundle data = new Bundle();
        if (id != null) {
            data.putString("id", id.toString());
        }
        rewardList.setArguments(data);

        transaction.add(R.id.showskilldetails_fl_select, rewardList);
        transaction.commit();
        // Queued after the add transaction, so the show/hide commits apply to fragments that are
        // already attached.
        choice(index);
    }

    /**
     * 第一层的加载
     */
    public void initFirstFloor() {
        ShowSkillDetailsContentRequest sdc = new ShowSkillDetailsContentRequest();
        // Cache is cleared so the reload from the broadcast receiver fetches fresh data rather
        // than a stored response.
        sdc.clearCache();
        sdc.send(id, new EnigmaHttpCallback() {
            @Override
            public void onSuccess(String result) {
                ShowSkillDetailsContentVo ssdc = JSONObject.parseObject(result,
                        ShowSkillDetailsContentVo.class);
                // A result of 0 means success; any other value leaves every view untouched, with
                // no message shown.
                if (ssdc.getResult() == 0) {
                    ImageLoader.getInstance().displayImage(  EnigmaHttp.basePicUrl + "/" + ssdc.getAvatar(), iv_icon);
                    username = ssdc.getNickname();
                    userid = ssdc.getUserid();
                    tv_name.setText(ssdc.getNickname() + "的秀技");
                    tv_content.setText(ssdc.getContent());
                    tv_releasedata.setText(CommonUtil
                            .getStandardDate(ssdc
                                    .getCreatetime()));
                    // A breward value of 1 turns on the hidden-content section; any other value
                    // hides it completely.
                    if (ssdc.getBreward() == 1) {
                        rl_showorhide.setVisibility(View.VISIBLE);
                        // If both viewpath and video are null, or either one is an empty string,
                        // only the prompt to reward is shown; otherwise the hidden content itself
                        // is shown, its form chosen by viewtype.
                        if ((ssdc.getViewpath() == null && ssdc.getVideo() == null)
                                || "".equals(ssdc.getViewpath())
                                || "".equals(ssdc.getVideo())) {
                            tv_showorhide.setText("查看更多隐藏内容请打赏");
                        } else {
                            tv_showorhide.setText("以下内容为隐藏内容");
                            // viewtype picks the form of the hidden content: 0 plain text, 1 a
                            // remote image, 2 a video view built by ShowViedoUtils.
                            if (ssdc.getViewtype() == 0) {
                                tv_hide.setText(ssdc.getViewpath());
                            }
                            if (ssdc.getViewtype() == 1) {

                                ImageLoader.getInstance().displayImage(  EnigmaHttp.basePicUrl + "/" +ssdc.getViewpath(), iv_img, new ImageLoadingListener() {
                                    @Override
                                    public void onLoadingStarted(String imageUri, View view) {

                                    }

                                    @Override
                                    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

                                    }

                                    @Override
                                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                                        // Measured size is only valid once layout has run, so the
                                        // resize waits for the next pre-draw pass and then removes
                                        // its listener so it runs once.
                                        ViewTreeObserver vto = iv_img.getViewTreeObserver();
                                        vto.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                                            @Override
                                            public boolean onPreDraw() {
                                                DisplayMetrics displaymetrics = new DisplayMetrics();
                                                // Scales the hidden image to the full screen width
                                                // and keeps its measured aspect ratio.
                                                getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
                                                // mImageHeight adds the measured height on each
                                                // load, so it is a running total, not one image's
                                                // height.
                                                mImageHeight += iv_img.getMeasuredHeight();
                                                int height = iv_img.getMeasuredHeight();
                                                int width = iv_img.getMeasuredWidth();
                                                // Width is forced to the screen width and height
                                                // scaled by the measured ratio, using integer
                                                // division; for example a 1080-pixel screen and a
                                                // 500 by 300 measurement give 1080 * 300 / 500 = 648
                                                // pixels high.
                                                ViewGroup.LayoutParams params = new LinearLayout.LayoutParams(displaymetrics.widthPixels, (displaymetrics.widthPixels * height / width));
                                                iv_img.setLayoutParams(params);
                                                iv_img.getViewTreeObserver().removeOnPreDrawListener(this);
                                                return true;
                                            }
                                        });
                                    }

                                    @Override
                                    public void onLoadingCancelled(String imageUri, View view) {

                                    }
                                });
                            }

                            if (ssdc.getViewtype() == 2) {

                                ll_video.addView(new ShowViedoUtils().getVideoView(mActivity, ssdc, 0));
                            }
                        }

                    } else {
                        rl_showorhide.setVisibility(View.GONE);
                    }

                    // A post with a video shows only the video item in the image column; the image
                    // list is used only when the video field is empty.
                    if (!TextUtils.isEmpty(ssdc.getVideo())) {
                        ll_images.addView(getVideoView(ssdc, 0));
                    } else {
                        // Each image gets its own inflated row, added in list order; an empty list
                        // adds nothing and skips the scroll.
                        if (ssdc.getImage().size() != 0) {
                            // 遍历详情中所有的图片.
                            for (int i = 0; i < ssdc.getImage().size(); i++) {
                                View view = View
                                        .inflate(
                                                mActivity,
                                                R.layout.showskill_item_image,
                                                null);
                                final ImageView icon = (ImageView) view
                                        .findViewById(R.id.icon);
                                // Adjusting view bounds gives the image a measured size that
                                // follows the bitmap, which the pre-draw callback below then
                                // stretches to screen width.
                                icon.setAdjustViewBounds(true);
                                String url = EnigmaHttp.basePicUrl + "/" + ssdc.getImage().get(i);

                                ImageLoader.getInstance().displayImage(url, icon, new ImageLoadingListener() {
                                    @Override
                                    public void onLoadingStarted(String imageUri, View view) {

                                    }

                                    @Override
                                    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

                                    }

                                    @Override
                                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                                        ViewTreeObserver vto = icon.getViewTreeObserver();
                                        vto.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                                            @Override
                                            public boolean onPreDraw() {
                                                DisplayMetrics dm = new DisplayMetrics();
                                                getWindowManager().getDefaultDisplay().getMetrics(dm);
                                                int height = icon.getMeasuredHeight();
                                                int width = icon.getMeasuredWidth();
                                                // Same scaling as the hidden image: full screen
                                                // width and height in proportion, so a 540 by 720
                                                // measurement on a 1080-pixel screen becomes 1080 by
                                                // 1440.
                                                ViewGroup.LayoutParams params = new LinearLayout.LayoutParams(dm.widthPixels, (dm.widthPixels * height / width));
                                                icon.setLayoutParams(params);
                                                icon.getViewTreeObserver().removeOnPreDrawListener(this);
                                                return true;
                                            }
                                        });
                                    }

                                    @Override
                                    public void onLoadingCancelled(String imageUri, View view) {

                                    }
                                });
                                ll_images.addView(view);
                            }

                            // For index 3, choice scrolls itself after 800 ms, so the immediate
                            // scroll here is skipped.
                            if (index != 3) {
                                myScrollview
                                        .fullScroll(View.FOCUS_UP);
                            }
                        }
                    }
                }
            }

            @Override
            public void onFailure(String msg) {
                // Network failure only shows a toast; the views keep whatever they held before.
                toast("无法连接网络请稍后再试");
            }
        });

    }

    /**
     * Must be called before a comment is posted, because release sends its success message
     * straight to this handler.
     */
    public void setHandler(Handler handler) {
        this.mHandler = handler;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.showskill_details_iv_back://返回
                finish();
                break;
            // Opens the author's profile using userid, which is the author's id once the content
            // has loaded.
            case R.id.showskill_details_iv_icon:
                startActivity(new Intent(ShowSkillDetailsActivity.this,
                        MineActivity.class).putExtra("id", userid));

                break;
            case R.id.showskill_details_jubao:
                // When userid is still null the report icon does nothing.
                if (userid != null) {
                    if (userid.equals(ArtSharedPreferences.readUserId())) {
                        // The owner's sheet chains a delete item and then, after a second
                        // builder() call, a report item; neither sheet can be cancelled by
                        // touching outside.
                        ActionSheetDialog actionSheetDialog = new ActionSheetDialog(
                                mActivity)
                                .builder()
                                .setCancelable(false)
                                .setCanceledOnTouchOutside(false)
                                .addSheetItem("删除",
                                        ActionSheetDialog.SheetItemColor.Red,
                                        new OnSheetItemClickListener() {

                                            @Override
                                            public void onClick(int which) {
                                                MissionDeleteRequest mission = new MissionDeleteRequest();
                                                mission.send(id,
                                                        new EnigmaHttpCallback() {

                                                            @Override
                                                            public void onSuccess(
                                                                    String result) {
                                                                BaseData miss = JSONObject
                                                                        .parseObject(
                                                                                result,
                                                                                BaseData.class);
                                                                // Only a result of 0 closes the screen with a toast;
                                                                // any other result or a network failure is silent.
                                                                if (miss.getResult() == 0) {
                                                                    toast("删除成功");
                                                                    mActivity
                                                                            .finish();
                                                                }
                                                            }

                                                            @Override
                                                            public void onFailure(
                                                                    String msg) {

                                                            }
                                                        });
                                            }
                                        }).builder().setCancelable(false)
                                        .setCanceledOnTouchOutside(false)
                                        .addSheetItem("举报",
                                                SheetItemColor.Red,
                                                new OnSheetItemClickListener() {
                                                    @Override
                                                    public void onClick(int which) {
                                                        ReportRequest report = new ReportRequest();
                                                        report.send(id, new EnigmaHttpCallback() {
                                                            @Override
                                                            public void onSuccess(String result) {
                                                                BaseData s = JSONObject.parseObject(result, BaseData.class);
                                                                if (s.getResult() == 0) {
                                                                    toast("举报成功");
                                                                } else {
                                                                    toast(s.getErrormsg());
                                                                }

                                                            }

                                                            @Override
                                                            public void onFailure(String msg) {

                                                            }
                                                        });
                                                    }
                                                });
                        actionSheetDialog.show();
                        break;
                    } else {
                        // Other users get a sheet with the report item only.
                        ActionSheetDialog actionSheetDialog = new ActionSheetDialog(
                                mActivity)
                                .builder()
                                .setCancelable(false)
                                .setCanceledOnTouchOutside(false)

                                .addSheetItem("举报",
                                        SheetItemColor.Red,
                                        new OnSheetItemClickListener() {
                                            @Override
                                            public void onClick(int which) {
                                                ReportRequest report = new ReportRequest();
                                                report.send(id, new EnigmaHttpCallback() {
                                                    @Override
                                                    public void onSuccess(String result) {
                                                        BaseData s = JSONObject.parseObject(result, BaseData.class);
                                                        if (s.getResult() == 0) {
                                                            toast("举报成功");
                                                        } else {
                                                            toast(s.getErrormsg());
                                                        }

                                                    }

                                                    @Override
                                                    public void onFailure(String msg) {

                                                    }
                                                });
                                            }
                                        });
                        actionSheetDialog.show();
                    }
                    break;
                } else break;
            // Switches to the comment list: tab images change, the send button becomes clickable,
            // the reward button is disabled, and the comment toolbar replaces the reward toolbar.
            case R.id.showskill_details_iv_comments:
                // 显示评论列表，隐藏打赏列表
                iv_playreward.setImageResource(R.drawable.showskill_play2x);
                iv_commentsbtn
                        .setImageResource(R.drawable.showskill_comments2x_white);

                iv_playreward.setImageResource(R.drawable.item_play_reward2x);
                iv_commentsbtn.setImageResource(R.drawable.item_comments2x);

                iv_playrewardbtn
                        .setImageResource(R.drawable.play_reward2x_white);


                commenstbtn.setClickable(true);

                iv_playrewardbtn.setClickable(false);

                tooles.setVisibility(View.VISIBLE);
                tools_reward.setVisibility(View.INVISIBLE);
                transaction = getSupportFragmentManager().beginTransaction();
                transaction.hide(rewardList);
                transaction.show(commentList);

                transaction.commit();
                break;

            // Switches to the reward list and its toolbar; these steps match choice case 4, except
            // that the hide is ordered before the show.
            case R.id.showskill_details_iv_playreward:
                iv_playreward.setImageResource(R.drawable.showskill_play2x);
                iv_commentsbtn
                        .setImageResource(R.drawable.showskill_comments2x_white);
                iv_playrewardbtn.setImageResource(R.drawable.play_reward2x);
                commenstbtn.setImageResource(R.drawable.comments2x_white);
                commenstbtn.setClickable(false);
                iv_playrewardbtn.setClickable(true);

                tools_reward.setVisibility(View.VISIBLE);
                tooles.setVisibility(View.INVISIBLE);
                transaction = getSupportFragmentManager().beginTransaction();
                transaction.hide(commentList);
                transaction.show(rewardList);

                transaction.commit();
                break;

            case R.id.showskill_details_commenstbtn://执行发表评论的请求.
                // Posting requires login; the keyboard is hidden before the request so the result
                // toast is not covered.
                if (application.isLogin()) {
                    hideInputSoft();
                    release();
                } else {
                    new GetToast(ShowSkillDetailsActivity.this).showToast("请先登录");
                    startActivity(new Intent(this, LoginActivity.class));
                }

                break;

            case R.id.showskill_details_iv_playrewardbtn://点打赏按钮进入打赏界面
                if (application.isLogin()) {
                    // A logged-in user cannot reward their own post; otherwise the reward screen
                    // opens with the post id and author name.
                    if (userid != null && userid.equals(ArtSharedPreferences.readUserId())) {
                        toast("不能打赏自己的秀技");
                    } else {
                        Intent intent = new Intent(mActivity, PlayRewardActivity.class);
                        intent.putExtra("id", id);
                        intent.putExtra("name", username);
                        startActivity(intent);
                    }
                } else {
                    new GetToast(mActivity).showToast("请先登录");
                    startActivity(new Intent(mActivity, LoginActivity.class));

                }
                break;

            default:
                break;
        }
    }

    private void release() {
        // An empty box gives a toast and no request; text made only of spaces passes this check
        // and is sent as it is.
        if (et_huifu.getText().length() == 0) {
            toast("请输入评论内容");
        } else {

            // The filter matches only when the whole trimmed comment equals a listed word; then
            // the box is set to "***". For example, with "abc" in the list, " abc " becomes "***"
            // while "abc def" is left as is.
            if (et_huifu.getText().toString().trim().length() != 0) {

                int size = queryWords.size();
                for (int i = 0; i < size; i++) {
                    if (et_huifu.getText().toString().trim()
                            .equals(queryWords.get(i))) {
                        et_huifu.setText(et_huifu
                                .getText()
                                .toString()
                                .trim()
                                .replace(et_huifu.getText().toString()
                                                .trim(), "***"));
                    }
                }

            }

            CommentRequest cr = new CommentRequest();

            // Sends the box text as it stands after filtering, so a matched comment is posted as
            // "***".
            cr.send(id, et_huifu.getText().toString(), new EnigmaHttpCallback() {

                @Override
                public void onSuccess(String result) {

                    BaseData s = JSONObject
                            .parseObject(result, BaseData.class);
                    if (s.getResult() == 0) {

                        toast("评论成功");
                        Bundle data1 = new Bundle();
                        data1.putString("id", id);
                        // Message what 1 tells the registered handler that a comment was added.
                        Message msg = new Message();
                        msg.what = 1;
                        mHandler.sendMessage(msg);
                        et_huifu.getText().clear();
                        // Focus moves from the reply box to the bottom bar after a successful
                        // post; the box regains focus on its next click.
                        et_huifu.setFocusable(false);
                        et_huifu.setFocusableInTouchMode(false);
                        dibutiao.setFocusable(true);
                        dibutiao.setFocusableInTouchMode(true);
                    } else {
                        toast(s.getErrormsg());
                    }

                }

                @Override
                public void onFailure(String msg) {

                }
            });
        }
    }

    /**
     *
     * 生成秀技视频的播放视图
     *
     */
    private View getVideoView(final ShowSkillDetailsContentVo info,
                              int position) {
        // mInfo and mPos are stored so later calls such as resetPlayback can rebuild the same
        // video.
        mInfo = info;
        mPos = position;
        View view = LayoutInflater.from(mActivity).inflate(
                R.layout.post_detail_play_vedio, null);
        mVideoHolder = new VideoHolder();
        mVideoHolder.imagePlay = view.findViewById(R.id.previre_play);
        mVideoHolder.imageCover = (ImageView) view
                .findViewById(R.id.preview_video);
        mVideoHolder.progressBar = view.findViewById(R.id.progress);

        mVideoHolder.mySurfaceView = (MySurfaceView) view
                .findViewById(R.id.surfaceView);
        DisplayMetrics metric = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metric);
        // The screen size is also written to the shared CommonParameter values, which the square
        // sizing below reads back.
        CommonParameter.sScreenWidth = metric.widthPixels; // 屏幕宽度（像素）
        CommonParameter.sScreenHeight = metric.heightPixels; // 屏幕高度（像素）
        try {
            // The surface is sized to screen width by screen width, and the cover image below gets
            // the same square.
            mVideoHolder.mySurfaceView.setLayoutParams(new LinearLayout.LayoutParams(
                    CommonParameter.sScreenWidth, CommonParameter.sScreenWidth));
        } catch (Exception e) {

        }
        mVideoHolder.imageCover.setLayoutParams(new RelativeLayout.LayoutParams(
                CommonParameter.sScreenWidth, CommonParameter.sScreenWidth));
        // Assumes the image list has at least one entry; its first element is used as the cover
        // shown before and after playback.
        if (!TextUtils.isEmpty(info.getImage().get(0))) {
            ImageLoader.getInstance().displayImage(  EnigmaHttp.basePicUrl + "/" +  info.getImage().get(0), mVideoHolder.imageCover);
        }
        // The surface stays behind the window with a transparent format, so the cover image and
        // play button can sit on top until playback starts.
        mVideoHolder.mySurfaceView.setZOrderOnTop(false);
        mVideoHolder.mySurfaceView.getHolder().setFormat(PixelFormat.TRANSPARENT);
        surfaceHolder = mVideoHolder.mySurfaceView.getHolder();
        // When the surface goes away the player is released and the cover and play button are
        // restored, so the next tap starts a fresh player.
        surfaceHolder.addCallback(new Callback() {
            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
                if (mediaPlayer != null) {
                    mediaPlayer.release();
                    mediaPlayer = null;
                    mVideoHolder.progressBar.setVisibility(View.GONE);
                    mVideoHolder.imagePlay.setVisibility(View.VISIBLE);
                    mVideoHolder.imageCover.setVisibility(View.VISIBLE);
                }

            }

            @Override
            public void surfaceCreated(SurfaceHolder holder) {

            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format,
                                       int width, int height) {

            }
        });
        // With no player, a tap shows the progress bar, hides the play button, creates a player
        // and starts loading; with a player, a tap goes to pause, which toggles by mFlg.
        mVideoHolder.imagePlay.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (mediaPlayer != null) {
                    pause();
                } else {
                    mVideoHolder.progressBar.setVisibility(View.VISIBLE);
                    mVideoHolder.imagePlay.setVisibility(View.GONE);
                    iniPlayer(mVideoHolder.mySurfaceView);
                    playUrl(  EnigmaHttp.basePicUrl + "/" + info.getVideo());
                }

            }
        });
        surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        return view;
    }

    /**
     * Errors are only printed; on failure the player stays created but unprepared, so the progress
     * bar stays on screen.
     */
    public void playUrl(String videoUrl) {
        try {
            // Reset brings the player to its idle state, which setDataSource requires.
            mediaPlayer.reset();
            mediaPlayer.setDataSource(videoUrl);
            mediaPlayer.prepareAsync(); // 准备异步播放
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * The surfaceView parameter is not read; the display comes from the surfaceHolder field, so
     * getVideoView must have run first.
     */
    protected void iniPlayer(SurfaceView surfaceView) {
        mediaPlayer = new MediaPlayer();
        // A new player is not prepared yet, whatever state the released one had reached.
        mFlg = 0;
        mediaPlayer.setDisplay(surfaceHolder);
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        // Playback starts only once async preparation finishes; the cover and spinner are hidden
        // at that point and mFlg becomes 1.
        mediaPlayer.setOnPreparedListener(new OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                mVideoHolder.imageCover.setVisibility(View.GONE);
                mVideoHolder.progressBar.setVisibility(View.GONE);
                mFlg = 1;
                mediaPlayer.start();
            }
        });
        // On completion the cover and play button return and mFlg becomes 3, so the next tap
        // replays from the start.
        mediaPlayer.setOnCompletionListener(new OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                mVideoHolder.imagePlay.setVisibility(View.VISIBLE);
                mVideoHolder.imageCover.setVisibility(View.VISIBLE);
                mFlg = 3;
            }
        });
    }

    /**
     * Player state for pause: 0 not prepared, 1 playing, 2 paused, 3 finished.
     */
    private int mFlg = 0;

    public void pause() {
        // Toggles by state: playing pauses (1 to 2), paused resumes (2 to 1), finished seeks to 0
        // and replays (3 to 1); in state 0 nothing happens.
        if (mFlg == 1) {
            mVideoHolder.imagePlay.setVisibility(View.VISIBLE);
            mediaPlayer.pause();
            mFlg = 2;
        } else if (mFlg == 2) {
            mVideoHolder.imagePlay.setVisibility(View.GONE);
            mediaPlayer.start();
            mFlg = 1;
        } else if (mFlg == 3) {
            mVideoHolder.imagePlay.setVisibility(View.GONE);
            mVideoHolder.imageCover.setVisibility(View.GONE);
            mediaPlayer.seekTo(0);
            mediaPlayer.start();
            mFlg = 1;
        }

    }

    /**
     * Releasing and nulling the field lets the play button start a new player on its next tap.
     */
    public void stopPlayback() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    /**
     * Builds a new player and reloads the video saved in mInfo; needs getVideoView to have run so
     * the holder, surface and mInfo exist.
     */
    public void resetPlayback() {
        iniPlayer(mVideoHolder.mySurfaceView);
        playUrl(  EnigmaHttp.basePicUrl + "/" + mInfo.getVideo());
    }


    @Override
    public void onResume() {
        super.onResume();
        // Umeng analytics session calls are made in onResume and onPause so the page's visible
        // time is recorded.
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    /**
     * Groups the cover image, play button, progress bar and surface of the one video item so the
     * player callbacks can switch their visibility.
     */
    class VideoHolder {
        ImageView imageCover;
        View imagePlay;
        View progressBar;
        MySurfaceView mySurfaceView;
    }

}
