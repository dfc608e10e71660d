/*
 * Shows one reward posting and its entries, loaded from the server by id. initViews reads the
 * intent extras, inflates a header view with the poster's avatar, name, date, content, image,
 * money and counts, and adds it to an XListView that supports pull-to-refresh and load-more.
 * reward_details_request fetches the first page, fills the header and replaces the list, while
 * request appends further pages at the skip offset. Fields set from each response (userid, mine,
 * isParcted, diff, bimage) are later read by the click handlers: the owner can delete the posting,
 * other users can report it, and logged-in users who have not joined can open the participation
 * screen. initViews must run before any request, since it sets id, count and rdy.
 */
package com.dorlalor.edu;

import android.content.Intent;
import android.graphics.Bitmap;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.ViewTreeObserver;
import android.view.ViewTreeObserver.OnPreDrawListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.dorlalor.adapter.RewardDetailAdapter;
import com.dorlalor.application.DaShangApplication;
import com.dorlalor.http.EnigmaHttp;
import com.dorlalor.http.EnigmaHttpCallback;
import com.dorlalor.http.MissionDeleteRequest;
import com.dorlalor.http.ReportRequest;
import com.dorlalor.http.RewardDetailsRequest;
import com.dorlalor.utils.ArtSharedPreferences;
import com.dorlalor.utils.CommonUtil;
import com.dorlalor.utils.GetToast;
import com.dorlalor.view.ActionSheetDialog;
import com.dorlalor.view.ActionSheetDialog.OnSheetItemClickListener;
import com.dorlalor.view.ActionSheetDialog.SheetItemColor;
import com.dorlalor.vo.BaseData;
import com.dorlalor.vo.RewardDetailsVo;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.umeng.analytics.MobclickAgent;

import me.maxwin.view.XListView;
import me.maxwin.view.XListView.IXListViewListener;

/**
 * Implements IXListViewListener so the list calls onRefresh and onLoadMore, and OnClickListener
 * for the participate button.
 */
public class RewardDetailsActivity extends BaseActivity implements
        IXListViewListener, OnClickListener {
    /**
     * Starts as a new instance but is replaced in initViews by the activity's real application
     * object; onClick reads its isLogin.
     */
    DaShangApplication application = new DaShangApplication();
    private int number;
    /**
     * Milliseconds left until the posting's finish time, set on each successful first-page load;
     * it is negative once that time has passed and stays 0 until a load succeeds.
     */
    private long diff;
    /**
     * 1 when the poster is the stored user, otherwise 0; the value is passed to every
     * RewardDetailAdapter built here.
     */
    private int mine;
    /**
     * A value of 5 from the intent hides the participate button.
     */
    private int isme;
    /**
     * True when the intent says the user already joined; it hides the participate button both in
     * initViews and after each load.
     */
    private boolean isJoin;
    private String xuanshangid, userid;
    /**
     * Taken from the response and forwarded unchanged to RewardParticipateActivity.
     */
    private int bimage;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_reward_details;
    }

    private LinearLayout ll_item;
    private ImageView jubao;
    private ImageView iv_back, iv_icon, iv_dashang, iv_money, iv_canyu;
    /**
     * Holds the list entries across pages: cleared on refresh and on each first-page load,
     * appended to on load more, and its size is the next skip offset.
     */
    public RewardDetailsVo rdy;
    private ImageView iv_img;
    private TextView tv_name, tv_data, tv_namecike, tv_fenshu, tv_content,
            tv_money;
    private RelativeLayout canyu;// 参与悬赏
    XListView ll_list;
    private RewardDetailAdapter rea;
    /**
     * Set from each response; 1 hides the participate button and makes onClick refuse a second
     * participation.
     */
    private int isParcted;// 是否参与
    private LinearLayout mImageLinearLayout;
    private View mLinearLayout;
    private String id;
    /**
     * skip is the paging offset and count the page size, fixed at 10.
     */
    private int skip, count;

    @Override
    protected void initViews() {
        // Replaces the placeholder application so isLogin reflects the app's real login state.
        application = (DaShangApplication) mActivity.getApplication();
        id = getIntent().getStringExtra("id");
        // userid may still be null here when the intent carries no such extra; each successful
        // load overwrites it with the server's value.
        if (getIntent().getStringExtra("userid") != "") {
            userid = getIntent().getStringExtra("userid");
        }
        isme = getIntent().getIntExtra("isme", 0);
        mine = getIntent().getIntExtra("mine", 0);
        number = getIntent().getIntExtra("number", 0);
        isJoin = getIntent().getBooleanExtra("isjoin", false);
        xuanshangid = getIntent().getStringExtra("xuanshangid");
        skip = 0;
        count = 10;
        // Inflated without a parent because it becomes the list header at the end of initViews;
        // all header widgets below are looked up inside it, not in the activity layout.
        mLinearLayout = LayoutInflater.from(mActivity).inflate(
                R.layout.activity_reward_details_top, null);
        ll_list = (XListView) findViewById(R.id.reward_details_ll_list);
        iv_icon = (ImageView) mLinearLayout
                .findViewById(R.id.rewarddetails_iv_icon);

        tv_name = (TextView) mLinearLayout
                .findViewById(R.id.rewarddetails_tv_name);
        mImageLinearLayout = (LinearLayout) mLinearLayout
                .findViewById(R.id.ll_image);
        iv_img = (ImageView) mLinearLayout.findViewById(R.id.iv_one);
        tv_data = (TextView) mLinearLayout
                .findViewById(R.id.rewarddetails_tv_data);
        tv_fenshu = (TextView) mLinearLayout
                .findViewById(R.id.rewarddetails_tv_fenshu);
        tv_content = (TextView) mLinearLayout.findViewById(R.id.tv_content);
        tv_money = (TextView) mLinearLayout
                .findViewById(R.id.rewarddetails_tv_money);
        ll_item = (LinearLayout) mLinearLayout
                .findViewById(R.id.reward_details_ll_item);
        iv_money = (ImageView) mLinearLayout
                .findViewById(R.id.rewarddetatils_im_money);
        iv_dashang = (ImageView) mLinearLayout
                .findViewById(R.id.rewarddetails_iv_dashang);
        // From here on the views belong to the activity layout itself rather than the header.
        iv_canyu = (ImageView) findViewById(R.id.rewar_iv_canyu);
        canyu = (RelativeLayout) findViewById(R.id.reward_canyu);
        canyu.setOnClickListener(this);
        iv_back = (ImageView) findViewById(R.id.reward_details_iv_back);
        jubao = (ImageView) findViewById(R.id.reward_details_jubao);
        tv_namecike = (TextView) findViewById(R.id.reward_details_tv_name);

        // Opens MineActivity for the poster, using whatever userid is known at click time, from
        // the intent or from the last response.
        iv_icon.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                startActivity(new Intent(RewardDetailsActivity.this,
                        MineActivity.class).putExtra("id", userid));
            }
        });
        iv_back.setOnClickListener(new OnClickListener() {

            @Override

            public void onClick(View v) {
                finish();
            }
        });
        // The sheet offered depends only on whether userid matches the stored user id: the owner
        // gets a delete item, anyone else a report item. Nothing is shown while userid is null.
        jubao.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Both the diff < 0 branch and the else branch build the same delete and report
                // sheets.
                if (diff < 0) {
                    if (userid != null) {
                        if (userid.equals(ArtSharedPreferences.readUserId())) {
                            // The sheet cannot be dismissed by the back key or by touching outside
                            // it; it holds a single red delete item.
                            new ActionSheetDialog(mActivity).builder()
                                    .setCancelable(false)
                                    .setCanceledOnTouchOutside(false)
                                    .addSheetItem("删除", SheetItemColor.Red,
                                            new OnSheetItemClickListener() {

                                                @Override
                                                public void onClick(
                                                        int which) {
                                                    // Sends a delete for this posting id; a zero result
                                                    // shows a toast and closes the screen, while other
                                                    // results and network failures show nothing.
                                                    MissionDeleteRequest mission = new MissionDeleteRequest();
                                                    mission.send(
                                                            id,
                                                            new EnigmaHttpCallback() {

                                                                @Override
                                                                public void onSuccess(
                                                                        String result) {
                                                                    BaseData miss = JSONObject
                                                                            .parseObject(
                                                                                    result,
                                                                                    BaseData.class);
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
                                            }).show();
                        } else {
                            // Report sheet for users other than the poster, with the same
                            // non-dismissable settings.
                            new ActionSheetDialog(mActivity).builder()
                                    .setCancelable(false)
                                    .setCanceledOnTouchOutside(false)
                                    .addSheetItem("举报", SheetItemColor.Red,
                                            new OnSheetItemClickListener() {

                                                @Override
                                                public void onClick(
                                                        int which) {
                                                    ReportRequest report = new ReportRequest();
                                                    report.send(
                                                            id,
                                                            new EnigmaHttpCallback() {

                                                                @Override
                                                                public void onSuccess(
                                                                        String result) {
                                                                    BaseData s = JSONObject
                                                                            .parseObject(
                                                                                    result,
                                                                                    BaseData.class);
                                                                    // Zero means the report was accepted; any other code
                                                                    // shows the server's error message.
                                                                    if (s.getResult() == 0) {

                                                                        toast("举报成功");
                                                                    } else {
                                                                        toast(s.getErrormsg());
                                                                    }
                                                                }

                                                                @Override
                                                                public void onFailure(
                                                                        String msg) {

                                                                }
                                                            });
                                                }
                                            }).show();
                        }
                    }
                } else {
                    // Same delete or report choice as in the branch above.
                    if (userid != null) {
                        if (userid.equals(ArtSharedPreferences.readUserId())) {
                            new ActionSheetDialog(mActivity).builder()
                                    .setCancelable(false)
                                    .setCanceledOnTouchOutside(false)
                                    .addSheetItem("删除", SheetItemColor.Red,
                                            new OnSheetItemClickListener() {

                                                @Override
                                                public void onClick(
                                                        int which) {
                                                    MissionDeleteRequest mission = new MissionDeleteRequest();
                                                    mission.send(
                                                            id,
                                                            new EnigmaHttpCallback() {

                                                                @Override
                                                                public void onSuccess(
                                                                        String result) {
                                                                    BaseData miss = JSONObject
                                                                            .parseObject(
                                                                                    result,
                                                                                    BaseData.class);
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
                                            }).show();
                        } else {
                            new ActionSheetDialog(mActivity).builder()
                                    .setCancelable(false)
                                    .setCanceledOnTouchOutside(false)
                                    .addSheetItem("举报", SheetItemColor.Red,
                                            new OnSheetItemClickListener() {

                                                @Override
                                                public void onClick(
                                                        int which) {
                                                    ReportRequest report = new ReportRequest();
                                                    report.send(
                                                            id,
                                                            new EnigmaHttpCallback() {

                                                                @Override
                                                                public void onSuccess(
                                                                        String result) {
                                                                    BaseData s = JSONObject
                                                                            .parseObject(
                                                                                    result,
                                                                                    BaseData.class);
                                                                    if (s.getResult() == 0) {

                                                                        toast("举报成功");
                                                                    } else {
                                                                        toast(s.getErrormsg());
                                                                    }
                                                                }

                                                                @Override
                                                                public void onFailure(
                                                                        String msg) {

                                                                }
                                                            });
                                                }
                                            }).show();
                        }
                    }
                }
            }
        });
        // Hides participation for the poster or for a user who already joined, based on the
        // intent's userid; the first load checks this again with the server's userid.
        if (userid != null) {
            if (userid.equals(ArtSharedPreferences.readUserId()) || isJoin) {
                canyu.setVisibility(View.GONE);
            }
        }
        // mine keeps the intent's value when userid is null; otherwise it follows whether the
        // stored user id matches.
        if (userid != null) {
            if (userid.equals(ArtSharedPreferences.readUserId())) {
                mine = 1;
            } else {
                mine = 0;
            }
        }
        if (isme == 5) {
            canyu.setVisibility(View.GONE);
        }
        // rdy starts empty; each load callback replaces rea with a fresh adapter and sets it on
        // the list.
        rdy = new RewardDetailsVo();
        rea = new RewardDetailAdapter(mActivity, rdy, id, mine, xuanshangid);
        ll_list.setPullLoadEnable(true);
        ll_list.setPullRefreshEnable(true);
        ll_list.setXListViewListener(this);
        skip = 0;
        count = 10;
        // The header is added before any adapter is set, because older ListView versions reject
        // addHeaderView after setAdapter; false makes the header unselectable.
        ll_list.addHeaderView(mLinearLayout, null, false);

    }

    /**
     * onResume issues the same first-page request, so the page is fetched again whenever the
     * screen returns to the foreground, for example after RewardParticipateActivity closes.
     */
    @Override
    protected void onLoadDatas() {
        reward_details_request();
    }

    @Override
    protected void onResume() {
        super.onResume();
        reward_details_request();
        MobclickAgent.onResume(this);
    }

    /**
     * Loads the first page with offset 0, fills every header field from the response and replaces
     * the list contents; it is used at start-up, on resume and on pull-to-refresh.
     */
    public void reward_details_request() {
        RewardDetailsRequest rdr = new RewardDetailsRequest();
        rdr.clearCache();
        // Always the first page: onCreate, every onResume and onRefresh load it.
        rdr.send(id, 0, count, new EnigmaHttpCallback() {
            // Filled when the posting image finishes loading and read by the pre-draw listener to
            // size that image.
            private DisplayMetrics displaymetrics;

            @Override
            public void onSuccess(String result) {
                Log.i("RewardDeatils", "lalal" + result);
                RewardDetailsVo rdv = JSONObject.parseObject(result,
                        RewardDetailsVo.class);
                // Result 0 means success; on any other code only the server message is shown, and
                // the list's refresh and load-more indicators are left running.
                if (rdv.getResult() == 0) {
                    // The server's poster id replaces the intent's, so later delete/report choices
                    // and the avatar link use it.
                    userid = rdv.getUserid();
                    bimage = rdv.getBimage();
                    if (userid != null) {
                        // For other users mine is reset to 0; for the poster it is not set here
                        // and keeps the value from initViews.
                        if (userid.equals(ArtSharedPreferences.readUserId())
                                || isJoin) {
                            canyu.setVisibility(View.GONE);
                        } else {
                            mine = 0;
                        }
                    }
                    tv_name.setText(rdv.getNickname());
                    tv_namecike.setText(rdv.getNickname() + "的悬赏");
                    tv_data.setText(CommonUtil.getStandardDate(rdv
                            .getCreatetime()));
                    tv_content.setText(rdv.getContent());
                    // A value of 1 means the current user already took part, which hides the
                    // button and blocks onClick.
                    isParcted = rdv.getParticipated();
                    if (isParcted == 1) {
                        canyu.setVisibility(View.GONE);
                    }
                    // Avatar URL is basePicUrl, a slash, then the relative path from the response.
                    ImageLoader.getInstance().displayImage(
                            EnigmaHttp.basePicUrl + "/" + rdv.getAvatar(),
                            iv_icon);
                    // moneytype 0 shows the red-pocket icon; every other value shows the cash
                    // icon.
                    if (rdv.getMoneytype() == 0) {
                        iv_money.setBackgroundResource(R.drawable.red_pocket);
                    } else {
                        iv_money.setBackgroundResource(R.drawable.cash);
                    }
                    // Only the first image is shown; with an empty image list get(0) throws
                    // IndexOutOfBoundsException and the catch hides the image row.
                    try {
                        mImageLinearLayout.setVisibility(View.VISIBLE);
                        ImageLoader.getInstance().displayImage(
                                EnigmaHttp.basePicUrl + '/'
                                        + rdv.getImage().get(0), iv_img,
                                new ImageLoadingListener() {

                                    @Override
                                    public void onLoadingStarted(String imageUri,
                                            View view) {

                                    }

                                    @Override
                                    public void onLoadingFailed(String imageUri,
                                            View view, FailReason failReason) {

                                    }

                                    @Override
                                    public void onLoadingComplete(String imageUri,
                                            View view, Bitmap loadedImage) {
                                        // Screen metrics are read only after the bitmap has
                                        // arrived, so the resize uses the loaded image's measured
                                        // size.
                                        displaymetrics = new DisplayMetrics();
                                        getWindowManager().getDefaultDisplay()
                                                .getMetrics(displaymetrics);
                                        ViewTreeObserver vto = iv_img
                                                .getViewTreeObserver();
                                        // scale the image to screen width, keeping its aspect ratio
                                        vto.addOnPreDrawListener(new OnPreDrawListener() {

                                            @Override
                                            public boolean onPreDraw() {
                                                // Height is scaled by screenWidth / measuredWidth.
                                                // Integer division drops any remainder. The listener
                                                // removes itself after this first resize.
                                                int height = iv_img
                                                        .getMeasuredHeight();
                                                int width = iv_img
                                                        .getMeasuredWidth();
                                                // Example: a 1080-pixel-wide screen and an image
                                                // measured at 540x300 give (1080 * 300) / 540 = 600,
                                                // so the view becomes 1080x600.
                                                LayoutParams params = new LinearLayout.LayoutParams(
                                                        displaymetrics.widthPixels,
                                                        (displaymetrics.widthPixels * height)
                                                                / width);
                                                iv_img.setLayoutParams(params);
                                                // Without this removal the layout params would be
                                                // reset before every frame; returning true lets the
                                                // current draw go ahead.
                                                iv_img.getViewTreeObserver().removeOnPreDrawListener(this);
                                                return true;
                                            }
                                        });
                                    }

                                    @Override
                                    public void onLoadingCancelled(String imageUri,
                                            View view) {

                                    }
                                });
                    } catch (IndexOutOfBoundsException e) {
                        mImageLinearLayout.setVisibility(View.GONE);
                    }
                    // Shows the counts as "(left/total)", for example "(3/10)".
                    tv_fenshu.setText("(" + rdv.getLeftcount() + "/"
                            + rdv.getTotalcount() + ")");
                    // moneytype 1 shows the amount as it is; otherwise any fraction is cut at the
                    // first dot, so "12.50" is shown as "12" while "12" stays as it is.
                    if (rdv.getMoneytype() == 1) {
                        tv_money.setText("" + (rdv.getMoney()));
                    } else {
                        if (rdv.getMoney().toString().contains(".")) {
                            tv_money.setText(rdv
                                    .getMoney()
                                    .toString()
                                    .substring(
                                            0,
                                            rdv.getMoney().toString()
                                                    .indexOf(".")));
                        } else {
                            tv_money.setText("" + (rdv.getMoney()));
                        }
                    }
                    // Finish time minus now, in milliseconds: a finish time 60000 ms from now
                    // gives 60000, and one already past gives a negative value.
                    diff = rdv.getFinishtime() - System.currentTimeMillis();
                    // Both indicators are stopped because this load may have come from either
                    // gesture.
                    ll_list.stopRefresh();
                    ll_list.stopLoadMore();
                    // The first page replaces what rdy held; load-more pages are appended to it.
                    rdy.clear();
                    rdy.addAll(rdv);
                    // This adapter is built from the response object rdv, while the load-more path
                    // builds its adapter from the accumulated rdy.
                    rea = new RewardDetailAdapter(mActivity, rdv, id, mine,
                            xuanshangid);
                    ll_list.setAdapter(rea);
                    rea.notifyDataSetChanged();
                } else {
                    toast(rdv.getErrormsg());
                }
            }

            @Override
            public void onFailure(String msg) {
                toast("获取数据失败,请稍候重试");
                ll_list.stopRefresh();
                ll_list.stopLoadMore();
            }

        });
    }

    /**
     * Fetches the next page at the current skip offset, appends it to rdy and rebuilds the adapter
     * over everything held so far; the header is not updated here.
     */
    public void request() {
        RewardDetailsRequest rdr = new RewardDetailsRequest();

        // Unlike reward_details_request, this does not clear the request cache and uses skip
        // instead of 0.
        rdr.send(id, skip, count, new EnigmaHttpCallback() {

            @Override
            public void onSuccess(String result) {
                RewardDetailsVo rdv = JSONObject.parseObject(result,
                        RewardDetailsVo.class);
                if (rdv.getResult() == 0) {
                    ll_list.stopRefresh();
                    ll_list.stopLoadMore();
                    // Keeps earlier pages, so the list grows with each successful load more.
                    rdy.addAll(rdv);

                    rea = new RewardDetailAdapter(mActivity, rdy, id, mine,
                            xuanshangid);
                    ll_list.setAdapter(rea);
                    rea.notifyDataSetChanged();
                } else {
                    toast(rdv.getErrormsg());
                }
            }

            @Override
            public void onFailure(String msg) {
                toast("获取数据失败,请稍候重试");
                ll_list.stopRefresh();
                ll_list.stopLoadMore();
            }

        });
    }

    /**
     * Resets paging to the start and drops the held entries before reloading the first page.
     */
    @Override
    public void onRefresh() {
        skip = 0;
        rdy.clear();
        reward_details_request();
    }

    @Override
    public void onLoadMore() {
        // The offset is the number of entries already held.
        skip = rdy.size();
        request();
    }

    /**
     * A result code of 1 from any started activity triggers a full refresh; the request code is
     * not checked.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == 1) {
            onRefresh();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.reward_canyu:// 参与悬赏
            // Logged-out users are sent to LoginActivity instead of the participation screen.
            if (!(application.isLogin())) {
                new GetToast(mActivity).showToast("请先登录");
                startActivity(new Intent(mActivity, LoginActivity.class));
            } else {
                // isParcted comes from the last successful load; before that it is 0, so the check
                // lets the user through.
                if (isParcted == 1) {
                    new GetToast(mActivity).showToast("不能重复参与同一条悬赏");
                } else {
                    // Passes the posting id, the poster name currently shown in the header and
                    // bimage; request code 1 means a result code of 1 refreshes this screen
                    // through onActivityResult.
                    Intent intent = new Intent(mActivity,
                            RewardParticipateActivity.class);
                    intent.putExtra("id", id);
                    intent.putExtra("name", tv_name.getText().toString());
                    intent.putExtra("bimage", bimage);
                    startActivityForResult(intent, 1);
                }
            }

            break;
        default:
            break;
        }
    }

    /**
     * Pairs with the MobclickAgent.onResume call in onResume so analytics can track this screen's
     * visible time.
     */
    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
