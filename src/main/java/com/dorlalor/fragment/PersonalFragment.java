/*
 * Shows the signed-in user's profile header, money counters and a five-tab pager of sub-fragments.
 * initView finds the views, builds the pager from five child fragments and wires click listeners.
 * initData then fills the tab array and fires the wealth and personal-info requests. The info
 * reply fills nickname and the three money fields, after which setText draws the header and
 * completeness percentage, and setData draws the balances. Tab highlight state lives in
 * currentIndex, which the tab labels' txListener and the pager's MyOnPageChangeListener share
 * through setSelectTab.
 */
package com.dorlalor.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.dorlalor.adapter.PersonalTypeSelectAdapter;
import com.dorlalor.edu.CheckConcernsOrFansListActivity;
import com.dorlalor.edu.CheckRemainsCashActivity;
import com.dorlalor.edu.CheckRemainsRedActivity;
import com.dorlalor.edu.GetCheckRedActiviy;
import com.dorlalor.edu.R;
import com.dorlalor.edu.SearchFriendsActivity;
import com.dorlalor.edu.SettingActivity;
import com.dorlalor.http.EnigmaHttp;
import com.dorlalor.http.EnigmaHttpCallback;
import com.dorlalor.http.GetPersonalInfoRequest;
import com.dorlalor.http.GetPersonalWealthRequest;
import com.dorlalor.vo.PersonalInfoVo;
import com.dorlalor.vo.PersonalWealthVo;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class PersonalFragment extends Fragment implements View.OnClickListener {

    // 头像
    private ImageView mAvatarImageView;
    // 姓名
    private TextView mNameTextView;
    // 完善度
    private TextView mWanSanDu;
    // 关注数
    private TextView mCareTextView;
    // 粉丝数
    private TextView mFansTextView;

    // 资料
    private TextView mZiLiaoTextView;
    // 秀记
    private TextView mXiuJiTextView;
    // 悬赏
    private TextView mXuanShangTextView;
    // 参与
    private TextView mCanYuTextView;
    // 收藏
    private TextView mShouCangTextView;

    // 搜索
    private TextView mTitleLeftTextView;
    // 设置
    private TextView mTitleRightTextView;

    /**
     * The list order fixes the tab index: 0 ZiLiao, 1 XiuJi, 2 XuanShang, 3 CanYu, 4 ShouCang.
     * This matches the txListener positions and the textViews array.
     */
    private ArrayList<Fragment> fragmentList;
    private ViewPager mViewPager;

    /**
     * Tab labels in the same order as fragmentList. They are filled in initData, so setSelectTab
     * must not run before initData.
     */
    private TextView[] textViews;
    /**
     * Index of the highlighted tab label. It starts at 0, the first tab.
     */
    private int currentIndex;

    // 现金余额
    private TextView mCashRemainsTextView;
    // 红包余额
    private TextView mRedReamainsTextView;
    // 收到红包
    private TextView mGetRedTextView;
    // 现金余额
    private double mCashReamins;
    // 红包余额
    private int mRedRemains;
    // 收到红包
    private int mGetRed;

    /**
     * Last page reported by onPageSelected. onPageScrolled reads it, and initView uses it as the
     * start page.
     */
    private int currIndex;

    // 现金余额查看按钮
    private Button mCashCheckBtn ;
    // 红包余额查看按钮
    private Button mRedReamainsCheckBtn ;
    // 收到红包查看按钮
    private Button mGetRedCheckBtn ;

    private TextView mCashCheckTextView;
    private TextView mRedReamainsCheckTextView;
    private TextView mGetRedCheckTextView;

    // 关注布局
    private LinearLayout mCareLayout;
    // 粉丝布局
    private LinearLayout mFansLayout;

    /**
     * Set from the info reply and passed to SettingActivity as "name". It is null until the reply
     * arrives.
     */
    private String nickname;

    private ZiLiaoFragment mZiLiaoFragment;
    private XiuJiFragment mXiuJiFragment;
    private XuanShangFragment mXuanShangFragment;
    private CanYuFragment mCanYuFragment;
    private ShouCangFragment mShouCangFragment;

    /**
     * Replaced wholesale by each parsed info reply. setText reads all header fields from it.
     */
    private PersonalInfoVo mPersonalInfoVos;

    /**
     * Profile completeness score computed in setText. It is separate from the index field inside
     * txListener.
     */
    private int index;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_personal, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initView must run first, because initData builds textViews from labels that initView
        // looks up.
        initView();
        initData();
    }

    private void initView() {
        mAvatarImageView = (ImageView) getView().findViewById(R.id.iv_avatar);
        mNameTextView = (TextView) getView().findViewById(R.id.tv_name);
        mCareTextView = (TextView) getView().findViewById(R.id.tv_care);
        mFansTextView = (TextView) getView().findViewById(R.id.tv_fans);
        mZiLiaoTextView = (TextView) getView().findViewById(R.id.tv_ziliao);
        mXiuJiTextView = (TextView) getView().findViewById(R.id.tv_xiuji);
        mXuanShangTextView = (TextView) getView().findViewById(R.id.tv_xuanshang);
        mCanYuTextView = (TextView) getView().findViewById(R.id.tv_canyu);
        mShouCangTextView = (TextView) getView().findViewById(R.id.tv_shoucang);
        mTitleRightTextView = (TextView) getView().findViewById(R.id.tv_view_title_right);

        mTitleLeftTextView = (TextView) getView().findViewById(R.id.tv_view_title_left);
        mTitleLeftTextView.setOnClickListener(this);

        mCashCheckBtn = (Button) getView().findViewById(R.id.tv_cash_remains_check);
        mCashRemainsTextView = (TextView) getView().findViewById(R.id.tv_cash_remains);
        mRedReamainsTextView = (TextView) getView().findViewById(R.id.tv_red_reamains);
        mGetRedTextView = (TextView) getView().findViewById(R.id.tv_get_red);

        mRedReamainsCheckBtn = (Button) getView().findViewById(R.id.tv_red_reamains_check);
        mGetRedCheckBtn = (Button) getView().findViewById(R.id.tv_get_red_check);
        
        mWanSanDu = (TextView) getView().findViewById(R.id.personal_wanshandu);
        // 关注
        mCareLayout = (LinearLayout) getView().findViewById(R.id.ll_care);
        // 粉丝
        mFansLayout = (LinearLayout) getView().findViewById(R.id.ll_fans);

        fragmentList = new ArrayList<Fragment>();
        mZiLiaoFragment = new ZiLiaoFragment();
        mXiuJiFragment = new XiuJiFragment();
        mXuanShangFragment = new XuanShangFragment();
        mCanYuFragment = new CanYuFragment();
        mShouCangFragment = new ShouCangFragment();
        fragmentList.add(mZiLiaoFragment);
        fragmentList.add(mXiuJiFragment);
        fragmentList.add(mXuanShangFragment);
        fragmentList.add(mCanYuFragment);
        fragmentList.add(mShouCangFragment);
        PersonalTypeSelectAdapter mPersonalTypeSelectAdapter = new PersonalTypeSelectAdapter(getChildFragmentManager(), fragmentList);
        mViewPager = (ViewPager) getView().findViewById(R.id.vp_viewpager);

        mCareLayout.setOnClickListener(this);
        mFansLayout.setOnClickListener(this);

        mCashCheckBtn.setOnClickListener(this);
        mRedReamainsCheckBtn.setOnClickListener(this);
        mGetRedCheckBtn.setOnClickListener(this);

        mZiLiaoTextView.setOnClickListener(new txListener(0));
        mXiuJiTextView.setOnClickListener(new txListener(1));
        mXuanShangTextView.setOnClickListener(new txListener(2));
        mCanYuTextView.setOnClickListener(new txListener(3));
        mShouCangTextView.setOnClickListener(new txListener(4));
        mViewPager.setAdapter(mPersonalTypeSelectAdapter);

        mTitleRightTextView.setOnClickListener(this);

        // currIndex is 0 on a fresh instance, so the pager opens on the first tab.
        mViewPager.setCurrentItem(currIndex);
        mViewPager.setOnPageChangeListener(new MyOnPageChangeListener());
    }

    /**
     * 初始化数据
     */
    private void initData() {
        new txListener(0);
        // Same order as fragmentList, so one index selects both the label and the page.
        textViews = new TextView[]{mZiLiaoTextView, mXiuJiTextView, mXuanShangTextView, mCanYuTextView, mShouCangTextView};
        mPersonalInfoVos = new PersonalInfoVo();
        // Both requests are asynchronous. The header and balances update only when the info reply
        // comes back.
        sendGetPersonalWealthRequest();
        sendGetPersonalRequest();
    }

    /**
     * 获取个人财富相关信息
     */
    private void sendGetPersonalWealthRequest() {
        GetPersonalWealthRequest mPersonalWealthRequest = new GetPersonalWealthRequest();
        mPersonalWealthRequest.clearCache();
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
     * 获取个人相关信息
     */
    private void sendGetPersonalRequest() {
        GetPersonalInfoRequest mGetPersonalInfoRequest = new GetPersonalInfoRequest();
        mGetPersonalInfoRequest.clearCache();
        mGetPersonalInfoRequest.send("", new EnigmaHttpCallback() {

            @Override
            public void onSuccess(String result) {
                mPersonalInfoVos = JSON.parseObject(result, PersonalInfoVo.class);
                // Only a result of 0 updates the screen. Other results and failures leave the last
                // shown values in place.
                if (mPersonalInfoVos.getResult() == 0) {
                    nickname = mPersonalInfoVos.getNickname();
                    mCashReamins = mPersonalInfoVos.getMoney();
                    mRedRemains = mPersonalInfoVos.getRedpocket();
                    mGetRed = mPersonalInfoVos.getRecvpocket();
                    // setText runs before setData; both read fields just copied from the reply.
                    setText();
                    setData();
                }
            }

            @Override
            public void onFailure(String msg) {
            }
        });
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // When the fragment is shown again after being hidden, the profile is refreshed. The
        // wealth request is not repeated here.
        if (!hidden) {
            sendGetPersonalRequest();
        }
    }

    /**
     * 设置钱数据
     */
    protected void setData() {
        // Always shows two decimals and at least one integer digit, with no grouping: 3.5 shows
        // "3.50", 0 shows "0.00", and 1234.5 shows "1234.50".
        DecimalFormat df = new DecimalFormat("######0.00");
        mCashRemainsTextView.setText("" + df.format(mCashReamins));
        mRedReamainsTextView.setText("" + mRedRemains);
        mGetRedTextView.setText("" + mGetRed);
    }

    /**
     * 设置数据
     */
    protected void setText() {
        // The score starts at 1. It gains one for each non-empty avatar, nickname, hometown and
        // signature, and one for a non-zero birthday, so it ranges from 1 to 6. For example,
        // avatar and nickname set, the rest empty and birthday 0 give 3, shown as 50%.
        index = 1;
        // The avatar URL is basePicUrl, then a slash, then the avatar path from the reply.
        ImageLoader.getInstance().displayImage(EnigmaHttp.basePicUrl + "/" + mPersonalInfoVos.getAvatar(), mAvatarImageView);
        mNameTextView.setText("" + mPersonalInfoVos.getNickname());
        mCareTextView.setText("" + mPersonalInfoVos.getAttention());
        mFansTextView.setText("" + mPersonalInfoVos.getFans());
        String[] info = {mPersonalInfoVos.getAvatar(), mPersonalInfoVos.getNickname(), mPersonalInfoVos.getHometown(), mPersonalInfoVos.getSignature()};
        for (int i = 0; i < info.length; i++) {
            if (info[i] != null && !info[i].isEmpty()) {
                index++;
            }
        }
        System.out.println(index);
        if (mPersonalInfoVos.getBirthday() != 0) {
            index++;
            }
        // Each score maps to a fixed label of about score/6 as a truncated percentage: 1 gives 16%
        // and 4 gives 66%.
        if (index == 1) {
            mWanSanDu.setText("完善度16%");
        } else if (index == 2) {
            mWanSanDu.setText("完善度33%");
        } else if (index == 3) {
            mWanSanDu.setText("完善度50%");
        } else if (index == 4) {
            mWanSanDu.setText("完善度66%");
        } else if (index == 5) {
            mWanSanDu.setText("完善度83%");
        } else if (index == 6) {
            mWanSanDu.setText("完善度100%");
        }
        
}

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_cash_remains_check:
                // The cash balance from the last info reply goes along as the double extra
                // "money".
                startActivity(new Intent(getActivity(), CheckRemainsCashActivity.class).putExtra("money", mCashReamins));
                break;

            case R.id.tv_red_reamains_check:
                startActivity(new Intent(getActivity(), CheckRemainsRedActivity.class));
                break;

            case R.id.tv_get_red_check:
                startActivity(new Intent(getActivity(), GetCheckRedActiviy.class));
                break;

            case R.id.tv_view_title_left:
                startActivity(new Intent(getActivity(), SearchFriendsActivity.class));
                break;

            case R.id.tv_view_title_right:
                startActivity(new Intent(getActivity(), SettingActivity.class).putExtra("name", nickname));
                break;

            case R.id.ll_care:
                // Concerns and fans share one list screen. The "type" extra picks 0 for concerns
                // and 1 for fans.
                startActivity(new Intent(getActivity(), CheckConcernsOrFansListActivity.class).putExtra("type", 0));
                break;

            case R.id.ll_fans:
                startActivity(new Intent(getActivity(), CheckConcernsOrFansListActivity.class).putExtra("type", 1));
                break;

            default:
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs initData again on every resume, which re-sends both requests. On first display this
        // follows the call made in onActivityCreated.
        initData();
    }

    /**
     * Does nothing when index is already current. Otherwise the old label goes back to a white
     * background with grey text (157,157,157), and the new one gets the yellow background and
     * white text. index must be 0 to 4.
     */
    public void setSelectTab(int index) {
        if (currentIndex == index) {
        } else {
            textViews[currentIndex].setBackgroundDrawable(getResources().getDrawable(R.drawable.setting_tv_bg_white));
            textViews[currentIndex].setTextColor(Color.rgb(157, 157, 157));
            currentIndex = index;
            textViews[currentIndex].setBackgroundDrawable(getResources().getDrawable(R.drawable.setting_tv_bg_yellow));
            textViews[currentIndex].setTextColor(Color.WHITE);
        }
    }

    /**
     * Bound to one tab label with a fixed position. A click highlights that label and moves the
     * pager to the same page.
     */
    public class txListener implements View.OnClickListener {
        private int index = 0;

        public txListener(int position) {
            index = position;
        }

        @Override
        public void onClick(View v) {
            setSelectTab(index);
            mViewPager.setCurrentItem(index);
        }
    }

    public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
            // Each scroll callback re-applies currIndex to both the pager and the tab highlight.
            mViewPager.setCurrentItem(currIndex);
            setSelectTab(currIndex);
        }

        @Override
        public void onPageScrollStateChanged(int arg0) {

        }

        @Override
        public void onPageSelected(int arg0) {
            // The new page is stored first, so the following setCurrentItem, the highlight and
            // later scroll callbacks all use it.
            currIndex = arg0;
            mViewPager.setCurrentItem(currIndex);
            setSelectTab(currIndex);
        }
    }

}
