/*
 * Shows a player profile for the user id passed in the Intent. When that id matches the stored
 * user id, it adds two extra pages and the wealth panel and hides the follow and message buttons.
 * initViews builds the ViewPager pages, and onLoadDatas builds a parallel textViews array and
 * requests the profile, which fills the header, follow state and wealth figures. Tab clicks
 * (txListener) and page swipes (MyOnPageChangeListener) both go through setSelectTab, which keeps
 * currentIndex and the highlighted tab in step. The follow button switches between
 * AttentionAddRequest and AttentionDeleteRequest based on mPanDuan.
 */
package com.dorlalor.edu;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dorlalor.adapter.PersonalTypeSelectAdapter;
import com.dorlalor.fragment.CanYuFragment;
import com.dorlalor.fragment.ShouCangFragment;
import com.dorlalor.fragment.XiuJiFragment;
import com.dorlalor.fragment.XuanShangFragment;
import com.dorlalor.fragment.ZiLiaoFragment;
import com.dorlalor.http.AttentionAddRequest;
import com.dorlalor.http.AttentionDeleteRequest;
import com.dorlalor.http.EnigmaHttpCallback;
import com.dorlalor.http.GetPersonalInfoRequest;
import com.dorlalor.http.GetPersonalWealthRequest;
import com.dorlalor.utils.ArtSharedPreferences;
import com.dorlalor.utils.LoadImage;
import com.dorlalor.vo.BaseData;
import com.dorlalor.vo.PersonalInfoVo;
import com.dorlalor.vo.PersonalWealthVo;
import com.umeng.analytics.MobclickAgent;

import java.text.DecimalFormat;
import java.util.ArrayList;

/***********************************************************************************************
 * 功能介绍：     玩家的个人信息
 */


public class MineActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Index of the highlighted tab. It starts at 0 to match setCurrentItem(0), and setSelectTab
     * compares against it to move the highlight.
     */
    private int currentIndex;


    /**
     * Page order defines the tab indexes: 0 to 2 for every profile, plus 3 and 4 on the user's own
     * profile. txListener indexes and textViews must follow this order.
     */
    private ArrayList<Fragment> fragmentList;
    private ViewPager mViewPager;


    private TextView mZiLiaoTextView;
    private TextView mXiuJiTextView;
    private TextView mXuanShangTextView;
    private TextView xCanYu;
    private TextView mShouCang;

    /**
     * Parallel to fragmentList and indexed by page position. It is null until onLoadDatas runs
     * with a non-null id.
     */
    private TextView[] textViews;
    private LinearLayout caifu;
    private LinearLayout ll_canyu;
    private LinearLayout ll_shoucang;

    private ZiLiaoFragment mZiLiaoFragment;
    private XiuJiFragment mXiuJiFragment;
    private CanYuFragment mCanYuFragment;
    private ShouCangFragment mShouCangFragment;
    private XuanShangFragment mXuanShangFragment;

    private LinearLayout mBackLinearLayout;
    private TextView mNameTextView;
    private TextView mCareTextView;
    private TextView mFansTextView;
    private TextView mCashRemainsTextView;
    private TextView mRedReamainsTextView;
    private ImageView mAvatarImageView;
    private Button btn_guanzhu;
    private Button btn_sixin;
    private Button btn_balance;
    private Button btn_red;
    private Button btn_red_envelope;
    private TextView mGetRedTextView;
    private TextView tv_fcous;

    /**
     * The wealth figures come from the profile-info response and are shown by setData. The cash
     * value also goes to CheckRemainsCashActivity and is 0.0 if tapped before that response
     * arrives.
     */
    private double mCashReamins;
    private int mRedRemains;
    private int mGetRed;

    /**
     * Last page number reported by onPageSelected.
     */
    private int currIndex;

    private String userAvatar;
    private String nickname;
    private String id;

    private boolean mPanDuan;//判断是否关注的布尔类型

    private PersonalInfoVo mPersonalInfoVos;

    private boolean flag;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_mine;
    }

    @Override
    protected void initViews() {
        flag = false;
        mPanDuan = false;
        id = getIntent().getStringExtra("id");
        mBackLinearLayout = (LinearLayout) findViewById(R.id.iv_back);
        tv_fcous = (TextView) findViewById(R.id.mine_tv_focus);
        mAvatarImageView = (ImageView) findViewById(R.id.mine_iv_avatar);
        mNameTextView = (TextView) findViewById(R.id.mine_tv_name);
        mCareTextView = (TextView) findViewById(R.id.mine_tv_care);
        mFansTextView = (TextView) findViewById(R.id.mine_tv_fans);
        mZiLiaoTextView = (TextView) findViewById(R.id.mine_tv_ziliao);
        mXiuJiTextView = (TextView) findViewById(R.id.mine_tv_xiuji);
        mXuanShangTextView = (TextView) findViewById(R.id.mine_tv_xuanshang);
        btn_balance = (Button) findViewById(R.id.tv_cash_remains_check);
        btn_red = (Button) findViewById(R.id.tv_red_reamains_check);
        btn_red_envelope = (Button) findViewById(R.id.tv_get_red_check);
        caifu = (LinearLayout) findViewById(R.id.mine_ll_hongbao);
        mViewPager = (ViewPager) findViewById(R.id.mine_vp_viewpager);
        btn_guanzhu = (Button) findViewById(R.id.mine_btn_guanzhu);
        btn_sixin = (Button) findViewById(R.id.mine_btn_sixin);
        xCanYu = (TextView) findViewById(R.id.mine_tv_canyu);
        mShouCang = (TextView) findViewById(R.id.mine_tv_shoucang);
        ll_canyu = (LinearLayout) findViewById(R.id.mine_ll_canyu);
        ll_shoucang = (LinearLayout) findViewById(R.id.mine_ll_shoucang);
        mCashRemainsTextView = (TextView) findViewById(R.id.tv_cash_remains);
        mRedReamainsTextView = (TextView) findViewById(R.id.tv_red_reamains);
        mGetRedTextView = (TextView) findViewById(R.id.tv_get_red);


        // Hidden by default and made visible only on the user's own profile.
        ll_canyu.setVisibility(View.GONE);
        ll_shoucang.setVisibility(View.GONE);
        caifu.setVisibility(View.GONE);

        btn_balance.setOnClickListener(this);
        btn_red.setOnClickListener(this);
        btn_red_envelope.setOnClickListener(this);
        btn_guanzhu.setOnClickListener(this);
        mBackLinearLayout.setOnClickListener(this);
        btn_sixin.setOnClickListener(this);

        fragmentList = new ArrayList<Fragment>();
        mZiLiaoFragment = new ZiLiaoFragment();
        mXiuJiFragment = new XiuJiFragment();
        mCanYuFragment = new CanYuFragment();
        mShouCangFragment = new ShouCangFragment();
        mXuanShangFragment = new XuanShangFragment();
        //1，创建bundle和fragment，用于将id传到fragment里
        Bundle data = new Bundle();
        // A single Bundle is shared by every fragment, so all of them receive the same "id".
        data.putString("id", id);
        mZiLiaoFragment.setArguments(data);
        mXiuJiFragment.setArguments(data);
        mXuanShangFragment.setArguments(data);
        fragmentList.add(mZiLiaoFragment);
        fragmentList.add(mXiuJiFragment);
        fragmentList.add(mXuanShangFragment);
        tv_fcous.setText("他的");
        // With a null id the pager gets no adapter and the tabs get no listeners, and onLoadDatas
        // also skips its requests.
        if (id != null) {

            // equals is called on the Intent id, so a null stored id simply means the profile is
            // treated as someone else's.
            if (id.equals(ArtSharedPreferences.readUserId())) {
                //如果传过来的id等于玩家存储的id
                caifu.setVisibility(View.VISIBLE);
                ll_canyu.setVisibility(View.VISIBLE);
                ll_shoucang.setVisibility(View.VISIBLE);
                mCanYuFragment.setArguments(data);
                mShouCangFragment.setArguments(data);
                fragmentList.add(mCanYuFragment);
                fragmentList.add(mShouCangFragment);
                xCanYu.setOnClickListener(new txListener(3));
                mShouCang.setOnClickListener(new txListener(4));
                btn_sixin.setVisibility(View.GONE);
                btn_guanzhu.setVisibility(View.GONE);
                tv_fcous.setText("我的");
            }

            // Looks up the same ViewPager already assigned above.
            mViewPager = (ViewPager) findViewById(R.id.mine_vp_viewpager);//得到ViewPager
            PersonalTypeSelectAdapter mPersonalTypeSelectAdapter = new PersonalTypeSelectAdapter(getSupportFragmentManager(), fragmentList);

            mZiLiaoTextView.setOnClickListener(new txListener(0));
            mXiuJiTextView.setOnClickListener(new txListener(1));
            mXuanShangTextView.setOnClickListener(new txListener(2));
            mViewPager.setAdapter(mPersonalTypeSelectAdapter); // 给ViewPager设置适配器
            mViewPager.setCurrentItem(0); // 设置当前显示标签页为第一页
            mViewPager.setOnPageChangeListener(new MyOnPageChangeListener());//对ViewPager页面切换的监听
        }


    }


    @Override
    protected void onLoadDatas() {

        if (id != null) {
            if (id.equals(ArtSharedPreferences.readUserId())) {
                // The array length must equal the page count chosen by the same check in
                // initViews; otherwise setSelectTab would index past the end on pages 3 and 4.
                textViews = new TextView[]{mZiLiaoTextView, mXiuJiTextView, mXuanShangTextView, xCanYu, mShouCang};
            } else {
                textViews = new TextView[]{mZiLiaoTextView, mXiuJiTextView, mXuanShangTextView};
            }

            // The two requests run independently and their responses can arrive in either order.
            sendGetPersonalRequest();
            sendGetPersonalWealthRequest();

        }


    }

    private void sendGetPersonalWealthRequest() {
        GetPersonalWealthRequest mPersonalWealthRequest = new GetPersonalWealthRequest();
        mPersonalWealthRequest.send(new EnigmaHttpCallback() {
            @Override
            public void onSuccess(String result) {

                PersonalWealthVo mPersonalWealthVo = JSON.parseObject(result, PersonalWealthVo.class);
                if (mPersonalWealthVo.getResult() == 0) {
                }
            }

            @Override
            public void onFailure(String msg) {

            }

        });
    }

    /**
     * 用于设置财富数据..
     */
    protected void setData() {
        // The pattern always gives two decimals and at least one integer digit, so 3.5 becomes
        // "3.50" and 0.126 becomes "0.13". A trailing space is appended.
        DecimalFormat df = new DecimalFormat("######0.00");
        mCashRemainsTextView.setText(df.format(mCashReamins) + " ");
        // Concatenating "" passes a String; passing an int to setText would be read as a string
        // resource id.
        mRedReamainsTextView.setText(mRedRemains + "");
        mGetRedTextView.setText(mGetRed + "");
    }

    private void sendGetPersonalRequest() {
        GetPersonalInfoRequest mGetPersonalInfoRequest = new GetPersonalInfoRequest();
        if (id != null) {
            mGetPersonalInfoRequest.send(id, new EnigmaHttpCallback() {
                @Override
                public void onSuccess(String result) {

                    mPersonalInfoVos = JSON.parseObject(result, PersonalInfoVo.class);

                    // On a non-zero result or a network failure the header keeps its layout
                    // defaults and no message is shown.
                    if (mPersonalInfoVos.getResult() == 0) {
                        userAvatar = mPersonalInfoVos.getAvatar();
                        nickname = mPersonalInfoVos.getNickname();
                        mCashReamins = mPersonalInfoVos.getMoney();
                        mRedRemains = mPersonalInfoVos.getRedpocket();
                        mGetRed = mPersonalInfoVos.getRecvpocket();

                        // Both methods read the fields assigned just above, so they must run after
                        // those assignments.
                        setText();
                        setData();

                    }
                }

                @Override
                public void onFailure(String msg) {

                }
            });
        }
    }


    /**
     * 将获取到的数据设置到控件上
     */
    protected void setText() {
        new LoadImage(mActivity, 1).displayDefaultBaseUrl(mAvatarImageView, userAvatar);//设置头像
        mNameTextView.setText(nickname);//设置昵称
        // Counts are turned into Strings for the same reason as in setData.
        mCareTextView.setText(mPersonalInfoVos.getAttention() + "");//设置关注
        mFansTextView.setText(mPersonalInfoVos.getFans() + "");//设置粉丝
        // attenstate 0 means not followed and 1 means followed. Any other value leaves the button
        // text and mPanDuan at their previous values, which start as false.
        if (mPersonalInfoVos.getAttenstate() == 0) {
            btn_guanzhu.setText("关注");
            mPanDuan = false;
        } else if (mPersonalInfoVos.getAttenstate() == 1) {
            btn_guanzhu.setText("已关注");
            mPanDuan = true;
        }

    }

    /**
     * Does nothing when index is already selected; otherwise it whitens the old tab and highlights
     * the new one. For example, going from 0 to 2 whitens tab 0, highlights tab 2 and sets
     * currentIndex to 2.
     */
    public void setSelectTab(int index) {

        if (currentIndex != index) {
            textViews[currentIndex].setBackgroundDrawable(getResources().getDrawable(R.drawable.setting_tv_bg_white));
            currentIndex = index;
            textViews[currentIndex].setBackgroundDrawable(getResources().getDrawable(R.drawable.setting_tv_bg_yellow));
        }
    }

    public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageSelected(int arg0) {
            // 选择时的操作
            currIndex = arg0; //当前页卡编号
            // Sets the page the pager has just reported, then moves the highlight to match.
            mViewPager.setCurrentItem(currIndex); //跳转到当前页卡
            setSelectTab(currIndex);

        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        @Override
        public void onPageScrollStateChanged(int arg0) {
        }
    }

    /**
     * 点击TextView替换Fragment
     */
    public class txListener implements View.OnClickListener {
        /**
         * Fixed page position for this tab, given at construction.
         */
        private int index = 0;

        public txListener(int i) {
            index = i;
        }

        @Override
        public void onClick(View v) {
            // Highlights first, then changes page; the onPageSelected call that follows reaches
            // setSelectTab with the same index and does nothing.
            setSelectTab(index);
            mViewPager.setCurrentItem(index);

        }

    }

    /**
     * 关注
     */
    public void guanzhu() {
        AttentionAddRequest aar = new AttentionAddRequest();
        aar.clearCache();
        // The button stays unclickable while the request is pending and is re-enabled in every
        // callback branch, so repeated taps cannot send duplicate follow requests.
        btn_guanzhu.setClickable(false);
        if (id != null) {
            aar.send(id, new EnigmaHttpCallback() {
                @Override
                public void onSuccess(String result) {

                    // On result 0 the label and mPanDuan flip, so the next tap sends a delete. Any
                    // other result keeps the state and shows the server message.
                    BaseData res = JSONObject.parseObject(result, BaseData.class);
                    if (res.getResult() == 0) {
                        toast("关注成功");
                        btn_guanzhu.setText("已关注");
                        mPanDuan = true;
                        btn_guanzhu.setClickable(true);
                    } else {
                        toast(res.getErrormsg());
                        btn_guanzhu.setClickable(true);
                    }

                }

                @Override
                public void onFailure(String msg) {
                    btn_guanzhu.setClickable(true);
                }
            });
        }
    }

    /**
     * 取消关注
     */
    public void quxiaoguanzhu() {
        AttentionDeleteRequest aad = new AttentionDeleteRequest();
        // Uses the same click guard as guanzhu, re-enabled in every callback branch.
        btn_guanzhu.setClickable(false);
        aad.clearCache();
        if (id != null) {
            aad.send(id, new EnigmaHttpCallback() {
                @Override
                public void onSuccess(String result) {

                    // On success mPanDuan returns to false, so the next tap sends a follow
                    // request.
                    BaseData res = JSONObject.parseObject(result, BaseData.class);
                    if (res.getResult() == 0) {
                        toast("取消关注");
                        btn_guanzhu.setText("关注");
                        mPanDuan = false;
                        btn_guanzhu.setClickable(true);
                    } else {
                        toast(res.getErrormsg());
                        btn_guanzhu.setClickable(true);
                    }

                }

                @Override
                public void onFailure(String msg) {
                    btn_guanzhu.setClickable(true);
                }
            });
        }

    }

    @Override
    public void onClick(View arg0) {
        switch (arg0.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.mine_btn_guanzhu:
                // mPanDuan, set by the profile response and by both follow requests, decides which
                // request is sent.
                if (mPanDuan) {
                    quxiaoguanzhu();
                } else {
                    guanzhu();
                }
                break;
            case R.id.mine_btn_sixin:

                if (id != null) {
                    // The avatar and nickname are null until the profile response has been
                    // handled.
                    startActivity(new Intent(this, SendPersonalInfoActivity.class).putExtra("id", id).putExtra("avatar", userAvatar).putExtra("name", nickname));

                }


                break;
            case R.id.tv_cash_remains_check:
                // Passes the cash balance as a double extra.
                startActivity(new Intent(mActivity, CheckRemainsCashActivity.class).putExtra("money",mCashReamins));
                break;
            case R.id.tv_red_reamains_check:
                //进入我的红包
                startActivity(new Intent(mActivity, CheckRemainsRedActivity.class));
                break;
            case R.id.tv_get_red_check:
                //进入收到的红包
                startActivity(new Intent(mActivity, GetCheckRedActiviy.class));

                break;

            default:
                break;
        }
    }

    /**
     * 友盟统计
     */
    @Override
    public void onResume() {
        // Paired with MobclickAgent.onPause so Umeng can time this page.
        super.onResume();
        MobclickAgent.onResume(this);

    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

}
