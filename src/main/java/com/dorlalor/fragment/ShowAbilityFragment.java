/*
 * Shows a paged feed of skill posts with three top tabs, five category tabs, a sex filter, and an
 * auto-rotating banner carousel attached as a list header. onActivityCreated registers the WeChat
 * API and calls initView, which wires the views, requests the banners and loads the first page
 * through onRefresh. onRefresh and onLoadMore both go through sendShowAbilityListRequest, which
 * appends results to addList and collectList, the same list objects the adapter renders. Tab and
 * filter handlers only change selectTitleClasse, selectAbilityClasse or sexType and then refresh.
 * A Timer posts to mHandler every four seconds to advance the banner on the main thread, and
 * onResume and onPause start and stop it.
 */
package com.dorlalor.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dorlalor.adapter.HomeShowAbilityAdapter;
import com.dorlalor.application.DaShangApplication;
import com.dorlalor.edu.GetPersonalLetterSelfishListActivity;
import com.dorlalor.edu.LoginActivity;
import com.dorlalor.edu.PlayRewardActivity;
import com.dorlalor.edu.R;
import com.dorlalor.edu.RewardDetailsActivity;
import com.dorlalor.edu.ShowSkillDetailsActivity;
import com.dorlalor.edu.UserActivity;
import com.dorlalor.http.AddCollectionRequest;
import com.dorlalor.http.CollectionDeleteRequest;
import com.dorlalor.http.EnigmaHttp;
import com.dorlalor.http.EnigmaHttpCallback;
import com.dorlalor.http.GetBannerListRequest;
import com.dorlalor.http.ShowAbilityListRequest;
import com.dorlalor.utils.ArtSharedPreferences;
import com.dorlalor.utils.CommonUtil;
import com.dorlalor.utils.DataConstant;
import com.dorlalor.utils.GetToast;
import com.dorlalor.utils.LoadImage;
import com.dorlalor.utils.ShareWechat;
import com.dorlalor.view.FenXiangInf;
import com.dorlalor.view.FenXiangPopupWindow;
import com.dorlalor.view.ShowAbilitySelectSexPopupWindow;
import com.dorlalor.view.Util;
import com.dorlalor.vo.BaseData;
import com.dorlalor.vo.MyPageListVo;
import com.dorlalor.vo.ShowAbilityListVo;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import me.maxwin.view.XListView;

public class ShowAbilityFragment extends Fragment implements View.OnClickListener, XListView.IXListViewListener {

    private TextView mLocationTextView , mSquareTextView , mAroundTextView , mFocusTextView , mRightTextView ;
    private LinearLayout mShowAbilityLayout , mLinearLayout ;
    private TextView mYouMoTextView , mMaiMengTextView ,  mCuiLaTextView , mChiHeTextView , mZhuanYeTextView ;
    private XListView mShowAbilityXListView ;
    private HomeShowAbilityAdapter mHomeShowAbilityAdapter ;
    /**
     * Offset sent to the server for the next page. onRefresh sets it to 0 and onLoadMore sets it
     * to the number of rows already loaded.
     */
    private int skip ;
    /**
     * Page size. initView sets it to 10 and nothing changes it afterwards.
     */
    private int count ;
    /**
     * Rows currently shown. The adapter holds this same object, so clearing or appending here
     * followed by notifyDataSetChanged updates the list.
     */
    private ShowAbilityListVo addList ;
    private RelativeLayout mShowSkillTop ;
    private ShowAbilitySelectSexPopupWindow menuWindow ;

    // 已收藏的秀技id
    private List<String> collectList ;

    private IWXAPI api ;
    DaShangApplication application = new DaShangApplication();
    /**
     * Ordered to match the indices passed to selectTab: 0 square, 1 around, 2 focus.
     */
    private TextView[] titleTextViews ;
    /**
     * Ordered to match the indices passed to selectAbilityTab, 0 to 4, in the order the five
     * category views are handled in onClick.
     */
    private TextView[] abilityTextViews ;

    /**
     * Top tab index sent with each list request. A value of 2 requires login.
     */
    private int selectTitleClasse ;
    /**
     * Category tab index sent with each list request.
     */
    private int selectAbilityClasse ;
    // 记录选中的的view
    private int currentIndex ;

    /**
     * Category tab that is currently highlighted, so selectAbilityTab can restore its normal look.
     */
    private int currentAbilityIndex ;

    private int indexItem ;

    // 男 = 0，女 = 1，全部=-1
    private int sexType = -1 ;

    ViewPager  mViewPager;
    LinearLayout ll_point;
    ImageView dotone, dottwo, dotthree, dotfour, dotfive;
    List<ImageView> dot_list;
    List<View> viewlist;
    boolean isTaskRun;
    MyViewPagerAdapter pageradapter;
    MyPageListVo mainPageListVo;
    /**
     * Layout params reused for every dot that is added to ll_point.
     */
    LinearLayout.LayoutParams params;
    Timer mTimer;
    TimerTask mTask;
    /**
     * Banner page the timer moves to next. The timer thread increments it, and onPageSelected
     * resets it to the page the user swiped to.
     */
    int pageIndex=0;
    FenXiangPopupWindow fenxiang;
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
    						 Bundle savedInstanceState) {
    	return inflater.inflate(R.layout.fragment_show_ability, container, false);
    }
    
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
    	super.onActivityCreated(savedInstanceState);
    	// The API handle must exist before any share action, because both share callbacks pass it
    	// to ShareWechat.
    	api = WXAPIFactory.createWXAPI(getActivity(), "YOUR_WECHAT_APP_ID");
    	api.registerApp("YOUR_WECHAT_APP_ID");
    	initView();
    }

    private void initView() {
        // Login checks in this class read from this object, so the instance built in the field
        // initializer is replaced with the activity's own Application.
        application = (DaShangApplication) getActivity().getApplication();

        skip = 0;
        count = 10;
        addList = new ShowAbilityListVo();
        collectList = new ArrayList<String>();

        mLocationTextView = (TextView) getView().findViewById(R.id.tv_view_title_left);
        mSquareTextView = (TextView) getView().findViewById(R.id.tv_square);
        mAroundTextView = (TextView) getView().findViewById(R.id.tv_around);
        mFocusTextView = (TextView) getView().findViewById(R.id.tv_focus);
        mShowSkillTop = (RelativeLayout) getView().findViewById(R.id.mShowSkillTop);
        mRightTextView = (TextView) getView().findViewById(R.id.tv_view_title_right);

        mShowAbilityLayout = (LinearLayout) getView().findViewById(R.id.ll_showability_classes);
        mYouMoTextView = (TextView) getView().findViewById(R.id.tv_youmo);
        mMaiMengTextView = (TextView) getView().findViewById(R.id.tv_maimeng);
        mCuiLaTextView = (TextView) getView().findViewById(R.id.tv_cuila);
        mChiHeTextView = (TextView) getView().findViewById(R.id.tv_chihe);
        mZhuanYeTextView = (TextView) getView().findViewById(R.id.tv_zhuanye);
        mShowAbilityXListView = (XListView) getView().findViewById(R.id.xl_show_ability);
        // The adapter receives the list objects themselves. Every later clear or add on addList or
        // collectList is what it displays.
        mHomeShowAbilityAdapter = new HomeShowAbilityAdapter(addList , collectList , getActivity()) ;

        titleTextViews = new TextView[] {mSquareTextView , mAroundTextView , mFocusTextView} ;
        abilityTextViews = new TextView[] {mYouMoTextView , mMaiMengTextView ,  mCuiLaTextView , mChiHeTextView , mZhuanYeTextView} ;

        mLocationTextView.setOnClickListener(this);
        mSquareTextView.setOnClickListener(this);
        mAroundTextView.setOnClickListener(this);
        mFocusTextView.setOnClickListener(this);

        mRightTextView.setOnClickListener(this);

        mYouMoTextView.setOnClickListener(this);
        mMaiMengTextView.setOnClickListener(this);
        mCuiLaTextView.setOnClickListener(this);
        mChiHeTextView.setOnClickListener(this);
        mZhuanYeTextView.setOnClickListener(this);

        mShowAbilityXListView.setAdapter(mHomeShowAbilityAdapter);

        mHomeShowAbilityAdapter.setOnClickListener(onClickListener);

        // The banner header is attached only while the square tab is active. onClick removes it
        // for the other tabs, which shifts item positions in onItemClick.
        mLinearLayout = (LinearLayout) LayoutInflater.from(getActivity()).inflate(R.layout.list_header, null);
        mShowAbilityXListView.addHeaderView(mLinearLayout);
        mViewPager = (ViewPager) getView().findViewById(R.id.iv_homepage);
        ll_point = (LinearLayout) getView().findViewById(R.id.ll_point);
        // The success callback fills viewlist and dot_list and notifies pageradapter. All three
        // are assigned a few lines below this call.
        sendMainPageRequest();

        dot_list = new ArrayList<ImageView>();
        viewlist = new ArrayList<View>();

        pageradapter = new MyViewPagerAdapter(viewlist);
        mViewPager.setAdapter(pageradapter);
        mViewPager.setOnPageChangeListener(new MyPageChangeListener());

        mShowAbilityXListView.setPullLoadEnable(true);
        mShowAbilityXListView.setPullRefreshEnable(true);
        mShowAbilityXListView.setXListViewListener(this);
        mShowAbilityXListView.setOnItemClickListener(onItemClickListener);

        // The starting state is the square tab. Its view is made unclickable so tapping the active
        // tab does nothing, matching what onClick does when the tab is chosen.
        mSquareTextView.setClickable(false);
        selectTitleClasse = 0 ;
        selectAbilityClasse = 0 ;
        currentIndex = 0;
        currentAbilityIndex = 0 ;
        // Loads the first page with skip 0 and the tab, category and sex filter set above.
        onRefresh();
    }

    private void sendShowAbilityListRequest(int selectTitleClasses , int selectAbilityClasses , int sexSelectType) {
        // A return value of 0 from isNetworkAvailable is handled as offline. Otherwise the request
        // is built with the current skip and count.
        if (CommonUtil.isNetworkAvailable(getActivity()) != 0) {
            ShowAbilityListRequest mShowAbilityListRequest = new ShowAbilityListRequest();
            mShowAbilityListRequest.clearCache();
            // The sex filter sent is the sexType field, which itemsOnClick sets. The current
            // location comes from DataConstant.
            mShowAbilityListRequest.send(selectTitleClasses , selectAbilityClasses , DataConstant.MY_CURRENT_LOC , skip , count , 0 , "" , sexType , new EnigmaHttpCallback() {

                @Override
                public void onSuccess(String result) {
                    ShowAbilityListVo mShowAbilityListVo = JSON.parseObject(result , ShowAbilityListVo.class);
                    // A result code of 0 means success. Only then are both pull indicators stopped
                    // and the page's collected ids and rows appended. On any other code the
                    // indicators keep spinning.
                    if (mShowAbilityListVo.getResult() == 0) {
                        mShowAbilityXListView.stopRefresh();
                        mShowAbilityXListView.stopLoadMore();
                        // Appending rather than replacing is what lets onLoadMore grow the list.
                        // onRefresh clears both lists before sending.
                        collectList.addAll(mShowAbilityListVo.getCollect());
                        addList.addAll(mShowAbilityListVo);
                        mHomeShowAbilityAdapter.notifyDataSetChanged();
                    }
                }

                @Override
                public void onFailure(String msg) {
                    mShowAbilityXListView.stopRefresh();
                    mShowAbilityXListView.stopLoadMore();
                }
            });
        } else {
            // Offline: the spinners are stopped and the list is emptied, so stale rows are not
            // shown under the toast.
            mShowAbilityXListView.stopRefresh();
            mShowAbilityXListView.stopLoadMore();
            addList.clear();
            collectList.clear();
            mHomeShowAbilityAdapter.notifyDataSetChanged();
            new GetToast(getActivity()).showToast("无法连接网络,请稍后再试");
        }
    }

    View.OnClickListener onLinearLayoutClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {

        }
    };

    private HomeShowAbilityAdapter.OnClickListener onClickListener = new HomeShowAbilityAdapter.OnClickListener() {

        @Override
        public void onShare(int pos , final String id) {
            // Share, comment, collect and reward actions each require login. If the user is not
            // logged in, they get a toast and LoginActivity.
            if (!application.isLogin()) {
                new GetToast(getActivity()).showToast("请先登录");
                startActivity(new Intent(getActivity(), LoginActivity.class));
            } else {
                // The shared id is written to preferences before the popup opens.
                ArtSharedPreferences.init(getActivity());
                ArtSharedPreferences.saveShareId(id);
                ArtSharedPreferences.commit();
                fenxiang = new FenXiangPopupWindow(getActivity(),new FenXiangInf() {
    	        	@Override
    	        	public void weixin() {
    	        		new GetToast(getActivity()).showToast("即将跳转到微信分享");
    	        		// Both share targets send the same page URL built from EnigmaHttp.baseUrl
    	        		// and the post id. They differ in the boolean flag and the title text.
    	        		ShareWechat.shareWebPage(getActivity(), api, EnigmaHttp.baseUrl+"/XiujiShare.html?id="+id, false, me.maxwin.R.drawable.ic_launcher, "达赏", "我在达赏中转发了一条秀技内容,快来看看吧");
    	        		fenxiang.dismiss();
    	        	}

    	        	@Override
    	        	public void penyouquan() {
    	        		new GetToast(getActivity()).showToast("即将跳转到微信朋友圈分享");
    	        		ShareWechat.shareWebPage(getActivity(), api, EnigmaHttp.baseUrl+"/XiujiShare.html?id="+id, true, me.maxwin.R.drawable.ic_launcher, "我在达赏中转发了一条秀技内容,快来看看吧", "我在达赏中转发了一条秀技内容,快来看看吧");
    	        		fenxiang.dismiss();
    	        	}
    	        });
    	        // The popup is anchored to the tv_share view found in this fragment's layout and
    	        // shown at the bottom centre.
    	        fenxiang.showAtLocation((View) getView().findViewById(R.id.tv_share),Gravity.BOTTOM|Gravity.CENTER_HORIZONTAL,0,0);
            }
        }

        @Override
        public void onComment(int pos , String id , int index) {
            if (!application.isLogin()) {
                new GetToast(getActivity()).showToast("请先登录");
                startActivity(new Intent(getActivity(), LoginActivity.class));
            } else {
                Intent intent = new Intent(getActivity() , ShowSkillDetailsActivity.class);
                intent.putExtra("id", id);
                intent.putExtra("index", index);
                getActivity().startActivity(intent);
            }
        }

        @Override
        public void onCollect(int pos , String id) {
            if (!application.isLogin()) {
                new GetToast(getActivity()).showToast("请先登录");
                startActivity(new Intent(getActivity(), LoginActivity.class));
            } else {
                // Works as a toggle. Whether the id is already in collectList decides between the
                // delete and add requests, and each request updates collectList only when it
                // succeeds.
                if (collectList.contains(id)) {
                    sendCollectionDeleteRequest(id);
                } else {
                    sendAddCollectionRequest(id);
                }
            }
        }

        @Override
        public void onDaShang(int pos , String id , String name , boolean isOwn) {
            if (!application.isLogin()) {
                new GetToast(getActivity()).showToast("请先登录");
                startActivity(new Intent(getActivity(), LoginActivity.class));
            } else {
                // isOwn comes from the adapter. Rewarding your own post is refused with a toast.
                if (isOwn) {
                    new GetToast(getActivity()).showToast("不能打赏自己的秀技");
                } else {
                    Intent intent = new Intent(getActivity() , PlayRewardActivity.class);
                    intent.putExtra("id", id);
                    intent.putExtra("name", name);
                    getActivity().startActivity(intent);
                }
            }
        }

        @Override
        public void onIn(String id) {
            // The post id is passed as both id and userid, and index is 1.
            startActivity(new Intent(getActivity() , ShowSkillDetailsActivity.class).putExtra("index" , 1).putExtra("id", id).putExtra("userid", id).putExtra("index", 1));
        }
    };

    private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
                                long arg3) {
            indexItem++;
            if (selectTitleClasse==0) {
                // The position counts header rows as well. On the square tab the banner header is
                // attached, so two rows are subtracted. For example, tapping the first post gives
                // position 2, which maps to addList index 0. The other tabs remove that header and
                // subtract one.
                String id = addList.get(arg2-2).getId();
                String userid = addList.get(arg2-2).getUserid();
                Intent intent = new Intent(getActivity() , ShowSkillDetailsActivity.class);
                intent.putExtra("id", id);
                intent.putExtra("userid", userid);
                getActivity().startActivity(intent);
            }else{
                String id = addList.get(arg2-1).getId();
                String userid = addList.get(arg2-1).getUserid();
                Intent intent = new Intent(getActivity() , ShowSkillDetailsActivity.class);
                intent.putExtra("id", id);
                intent.putExtra("userid", userid);
                getActivity().startActivity(intent);
            }

        }
    };

    protected void sendCollectionDeleteRequest(final String id) {
        CollectionDeleteRequest mCollectionDeleteRequest = new CollectionDeleteRequest();
        mCollectionDeleteRequest.clearCache();
        mCollectionDeleteRequest.send(id, new EnigmaHttpCallback() {

            @Override
            public void onSuccess(String result) {
                BaseData baseData = JSON.parseObject(result , BaseData.class);
                // Only on result 0 is the id removed locally, so the adapter's collected state
                // stays in step with the server.
                if (baseData.getResult()==0) {
                    mShowAbilityXListView.stopLoadMore();
                    mShowAbilityXListView.stopRefresh();
                    new GetToast(getActivity()).showToast("取消收藏成功");
                    int index = 0 ;
                    // Finds the first position holding this id, so the removal goes by position
                    // and not by value.
                    for (int i = 0 ; i< collectList.size() ; i++) {
                        if (collectList.get(i).equals(id)) {
                            index = i ;
                            break ;
                        }
                    }
                    collectList.remove(index);
                    mHomeShowAbilityAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailure(String msg) {
                mShowAbilityXListView.stopLoadMore();
                mShowAbilityXListView.stopRefresh();
            }
        });
    }

    protected void sendAddCollectionRequest(final String id) {
        AddCollectionRequest mAddCollectionRequest = new AddCollectionRequest();
        mAddCollectionRequest.clearCache();
        mAddCollectionRequest.send(id, new EnigmaHttpCallback() {

            @Override
            public void onSuccess(String result) {
                // Unlike the delete path, the indicators are stopped before the result code is
                // checked.
                mShowAbilityXListView.stopLoadMore();
                mShowAbilityXListView.stopRefresh();
                BaseData baseData = JSON.parseObject(result , BaseData.class);
                if (baseData.getResult()==0) {
                    new GetToast(getActivity()).showToast("收藏成功");
                    // Adding the id makes the next onCollect for this post send a delete request
                    // instead.
                    collectList.add(id);
                    mHomeShowAbilityAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailure(String msg) {
                mShowAbilityXListView.stopLoadMore();
                mShowAbilityXListView.stopRefresh();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Each category tab moves the highlight, scrolls to the top and reloads from skip 0
            // for the new category.
            case R.id.tv_youmo:
                selectAbilityTab(0);
                mShowAbilityXListView.setSelection(0);
                onRefresh();
                break;
            case R.id.tv_maimeng:
                selectAbilityTab(1);
                mShowAbilityXListView.setSelection(0);
                onRefresh();
                break;
            case R.id.tv_cuila:
                selectAbilityTab(2);
                mShowAbilityXListView.setSelection(0);
                onRefresh();
                break;
            case R.id.tv_chihe:
                selectAbilityTab(3);
                mShowAbilityXListView.setSelection(0);
                onRefresh();
                break;
            case R.id.tv_zhuanye:
                selectAbilityTab(4);
                mShowAbilityXListView.setSelection(0);
                onRefresh();
                break;
            case R.id.tv_square:
                // selectTab already reloads when the tab changes. The code after it only restyles
                // the tabs and puts the banner header and category bar back.
                selectTab(0);
                mSquareTextView.setBackgroundResource(R.drawable.button_bg_hometop);
                mAroundTextView.setBackgroundResource(R.drawable.button_bg_top);
                mFocusTextView.setBackgroundResource(R.drawable.button_bg_top);
                // The active tab is made unclickable, so this case runs only after switching away.
                // That switch removed the header, so adding it back here does not stack a second
                // copy.
                mSquareTextView.setClickable(false);
                mAroundTextView.setClickable(true);
                mFocusTextView.setClickable(true);
                mRightTextView.setVisibility(View.GONE);
                mShowAbilityLayout.setVisibility(View.VISIBLE);
                mShowAbilityXListView.addHeaderView(mLinearLayout);
                break;
            case R.id.tv_around:
                selectTab(1);
                mAroundTextView.setBackgroundResource(R.drawable.button_bg_hometop);
                mSquareTextView.setBackgroundResource(R.drawable.button_bg_top);
                mFocusTextView.setBackgroundResource(R.drawable.button_bg_top);
                mSquareTextView.setClickable(true);
                mAroundTextView.setClickable(false);
                mFocusTextView.setClickable(true);
                mLocationTextView.setVisibility(View.GONE);
                mRightTextView.setVisibility(View.VISIBLE);
                // Setting this text is what enables the filter popup: the tv_view_title_right case
                // checks for exactly this string.
                mRightTextView.setText("筛选");
                mRightTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.sieve_separating, 0, 0, 0);
                mShowAbilityLayout.setVisibility(View.GONE);
                // Removing the banner header changes item positions, which is why onItemClick
                // subtracts 1 on this tab.
                mShowAbilityXListView.removeHeaderView(mLinearLayout);
                break;
            case R.id.tv_focus:
                selectTab(2);
                mFocusTextView.setBackgroundResource(R.drawable.button_bg_hometop);
                mSquareTextView.setBackgroundResource(R.drawable.button_bg_top);
                mAroundTextView.setBackgroundResource(R.drawable.button_bg_top);
                mSquareTextView.setClickable(true);
                mAroundTextView.setClickable(true);
                mFocusTextView.setClickable(false);
                mLocationTextView.setVisibility(View.GONE);
                mRightTextView.setVisibility(View.GONE);
                mShowAbilityLayout.setVisibility(View.GONE);
                mShowAbilityXListView.removeHeaderView(mLinearLayout);
                break;
            case R.id.tv_view_title_right:
                if (mRightTextView.getText().toString().trim().equals("筛选")) {
                    menuWindow = new ShowAbilitySelectSexPopupWindow(getActivity(), itemsOnClick, sexType);
                    // The popup hangs below the top bar, offset 70 dp from the top. The icon and
                    // text colour show the open state until the dismiss listener puts them back.
                    menuWindow.showAtLocation(mShowSkillTop, Gravity.TOP, 0, Util.dp2px(getActivity(), 70));
                    mRightTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.shaixuandown, 0, 0, 0);
                    mRightTextView.setTextColor(Color.parseColor("#ffffff"));
                    menuWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

                        @Override
                        public void onDismiss() {
                            mRightTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.reward_shaixuan2x, 0, 0, 0);
                            mRightTextView.setTextColor(Color.parseColor("#646464"));
                        }
                    });
                }
                break;
            default:
                break;
        }

    }

    private void selectTab(int index) {
        mShowAbilityXListView.stopRefresh();
        // selectTitleClasse is assigned even when the tab does not change, but restyling and
        // reloading happen only on a real change.
        selectTitleClasse = index ;
        if (currentIndex != index) {
            titleTextViews[currentIndex].setBackgroundColor(getResources().getColor(R.color.show_ability_navigation_normal));
            titleTextViews[currentIndex].setTextColor(getResources().getColor(R.color.show_ability_text_normal));
            currentIndex = index;
            titleTextViews[currentIndex].setBackgroundColor(getResources().getColor(R.color.app_color_fdda02));
            titleTextViews[currentIndex].setTextColor(getResources().getColor(R.color.show_ability_text_select));
            // The focus tab needs login. If the user is logged out, the list is emptied with a
            // toast and no request is sent.
            if (index == 2) {
                if (!application.isLogin()) {
                    new GetToast(getActivity()).showToast("查看关注需要先登录");
                    addList.clear();
                    collectList.clear();
                    mHomeShowAbilityAdapter.notifyDataSetChanged();
                } else {
                    onRefresh();
                }
            } else {
                onRefresh();
            }
        }
    }

    private void selectAbilityTab(int index) {
        selectAbilityClasse = index ;
        // Only the previously highlighted tab and the new one are restyled. Choosing the current
        // tab changes nothing here, though onClick still reloads.
        if (currentAbilityIndex != index) {
            abilityTextViews[currentAbilityIndex].setCompoundDrawablesWithIntrinsicBounds(null , null , null , getResources().getDrawable(R.drawable.show_ability_textbottom_squere_noselect));
            abilityTextViews[currentAbilityIndex].setTextColor(getResources().getColor(R.color.show_ability_text_normal));
            currentAbilityIndex = index;
            abilityTextViews[currentAbilityIndex].setCompoundDrawablesWithIntrinsicBounds(null , null , null , getResources().getDrawable(R.drawable.show_ability_textbottom_squere));
            abilityTextViews[currentAbilityIndex].setTextColor(getResources().getColor(R.color.show_ability_text_select));
        }
    }

    private View.OnClickListener itemsOnClick = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // The popup is dismissed first, which also runs its dismiss listener and resets the
            // filter icon before the reload.
            menuWindow.dismiss();
            switch (v.getId()) {
                case R.id.btn_all:
                    // Values follow the field's convention: -1 all, 0 male, 1 female. Each choice
                    // reloads from the top.
                    sexType = -1;
                    mShowAbilityXListView.setSelection(0);
                    onRefresh();
                    break;
                case R.id.btn_boy:
                    sexType = 0;
                    mShowAbilityXListView.setSelection(0);
                    onRefresh();
                    break;
                case R.id.btn_girl:
                    sexType = 1;
                    mShowAbilityXListView.setSelection(0);
                    onRefresh();
                    break;
                default:
                    break;
            }

        }
    };

    private class MyPageChangeListener implements ViewPager.OnPageChangeListener {
        /**
         * Index of the dot currently drawn as selected, so only that one needs resetting when the
         * page changes.
         */
        private int oldPosition = 0;


        @Override
        public void onPageScrollStateChanged(int arg0) {

        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {

        }

        @Override
        public void onPageSelected(int position) {
            // A cancelled java.util.Timer cannot schedule again, so startTask builds a new one.
            // This restarts the four-second wait after every page change, including a manual
            // swipe.
            mTimer.cancel();
            // Syncing pageIndex means the next timer tick continues from the page now shown.
            pageIndex=position;
            dot_list.get(oldPosition).setImageResource(R.drawable.homepage_dot_no_selected);
            dot_list.get(position).setImageResource(R.drawable.homepage_dot_selected);
            oldPosition=position;
            startTask();

        }
    }

    public class MyViewPagerAdapter extends PagerAdapter{
        /**
         * This is the fragment's viewlist itself, so views appended by sendMainPageRequest are
         * visible to the adapter once it is notified.
         */
        private List<View> mListViews;

        public MyViewPagerAdapter(List<View> mListViews) {
            this.mListViews = mListViews;
        }


        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView(mListViews.get(position));
        }


        @Override
        public Object instantiateItem(ViewGroup container, final int position) {


            // The same ImageView object is reused for its position, so destroyItem must remove it
            // before it can be added again.
            container.addView(mListViews.get(position), 0);

            // The click target depends on the banner's type. Type 0 does nothing, 1 opens skill
            // details, 2 opens reward details, 3 opens UserActivity with url and name, and 4 opens
            // the private message list. The types are exclusive, so at most one branch runs.
            mListViews.get(position).setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    // The banner index equals the page position because viewlist and the banner
                    // list are filled in the same order.
                    if (mainPageListVo.getBanners().get(position).getType()==0) {

                    }else if (mainPageListVo.getBanners().get(position).getType()==1){//秀技
                        Intent intent=new Intent(getActivity(),ShowSkillDetailsActivity.class);
                        intent.putExtra("id", mainPageListVo.getBanners().get(position).getRedirect());
                        startActivity(intent);
                    }if (mainPageListVo.getBanners().get(position).getType()==2){//赏金
                        Intent intent=new Intent(getActivity(),RewardDetailsActivity.class);
                        intent.putExtra("id", mainPageListVo.getBanners().get(position).getRedirect());
                        startActivity(intent);
                    }if (mainPageListVo.getBanners().get(position).getType()==3){//Web
                        Intent intent=new Intent(getActivity(),UserActivity.class);
                        intent.putExtra("url", mainPageListVo.getBanners().get(position).getRedirect());
                        intent.putExtra("name", mainPageListVo.getBanners().get(position).getName());
                        startActivity(intent);
                    }if (mainPageListVo.getBanners().get(position).getType()==4){//私信
                        startActivity(new Intent(getActivity(),GetPersonalLetterSelfishListActivity.class));
                    }
                }
            });
            return mListViews.get(position);

        }


        @Override
        public int getCount() {
            return mListViews.size();
        }


        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == arg1;
        }
    }
    //首页轮播图片
    private void sendMainPageRequest() {
        GetBannerListRequest mPictureGetRequest = new GetBannerListRequest();
        mPictureGetRequest.send(0,new EnigmaHttpCallback() {


            @Override
            public void onSuccess(String result) {
                mainPageListVo = JSONObject.parseObject(result, MyPageListVo.class);

                if (mainPageListVo.getResult() == 0){
                    // For each banner this adds a page view and a dot at the same index, so
                    // dot_list.get(position) in onPageSelected matches the page. For example,
                    // three banners give pages 0 to 2 and dots 0 to 2, with only dot 0 drawn as
                    // selected.
                    for (int i= 0 ;i<mainPageListVo.getBanners().size();i++){
                        ImageView imageview = new ImageView(getActivity());
                        imageview.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        LoadImage loadimage = new LoadImage(getActivity());
                        // The image URL is EnigmaHttp.basePicUrl, a slash, and the banner's image
                        // field.
                        loadimage.display(imageview, EnigmaHttp.basePicUrl+"/"+mainPageListVo.getBanners().get(i).getImage());
                        viewlist.add(imageview);
                        params=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                        View view = View.inflate(getActivity(), R.layout.item_point_layout, null);
                        ImageView imageview_dot = (ImageView) view.findViewById(R.id.homepage_dotone);
                        if (i == 0) {
                            imageview_dot.setImageResource(R.drawable.homepage_dot_selected);
                        } else {
                            imageview_dot.setImageResource(R.drawable.homepage_dot_no_selected);
                        }
                        ll_point.addView(view,params);
                        dot_list.add(imageview_dot);
                        // Notifying inside the loop lets the pager's page count track viewlist as
                        // each view is added.
                        pageradapter.notifyDataSetChanged();


                    }
                }
            }

            @Override
            public void onFailure(String msg) {
            }
        });

    }
    @Override
    public void onRefresh() {
        // A refresh always starts at offset 0. The adapter is notified at once so old rows
        // disappear before the response arrives.
        skip = 0;
        addList.clear();
        collectList.clear();
        mHomeShowAbilityAdapter.notifyDataSetChanged();
        // On the focus tab a logged-out user gets no request, and both indicators are stopped so
        // the list does not keep spinning.
        if (selectTitleClasse==2&&!application.isLogin()) {
            new GetToast(getActivity()).showToast("查看关注需要先登录");
            mShowAbilityXListView.stopRefresh();
            mShowAbilityXListView.stopLoadMore();
            mHomeShowAbilityAdapter.notifyDataSetChanged();
        } else {
            sendShowAbilityListRequest(selectTitleClasse , selectAbilityClasse ,sexType);
        }
    }

    @Override
    public void onLoadMore() {
        // The next page starts after the rows already loaded. For example, after two pages of 10,
        // skip becomes 20.
        skip = addList.size();
        if (selectTitleClasse==2&&!application.isLogin()) {
            new GetToast(getActivity()).showToast("查看关注需要先登录");
            mShowAbilityXListView.stopLoadMore();
        } else {
            sendShowAbilityListRequest(selectTitleClasse , selectAbilityClasse ,sexType);
        }
    }

    /**
     * This Handler is created on the main thread with the fragment, so setCurrentItem runs where
     * view changes are allowed, even though the timer fires on its own thread.
     */
    Handler mHandler=new Handler(){
        @Override
        public void handleMessage(Message msg) {

            setCurrentItem();


        }
    };
    //开启定时器
    private void startTask() {
        isTaskRun=true;
        // A fresh Timer is needed every time, because stopTask and onPageSelected cancel the
        // previous one and a cancelled Timer cannot schedule again.
        mTimer = new Timer();

        mTask = new TimerTask() {
            @Override
            public void run() {

                // This runs on the timer thread. It only bumps the index and posts an empty
                // message, and the page change itself happens in mHandler.
                pageIndex++;
                mHandler.sendEmptyMessage(0);

            }
        };
        // The first tick comes 4000 ms after scheduling and then every 4000 ms.
        mTimer.schedule(mTask, 4000, 4000);
    }
    //关闭定时器
    private void stopTask() {

        isTaskRun=false;
        mTimer.cancel();
    }
    //切换
    private void setCurrentItem() {
        // Wraps past the last banner.
        if (pageIndex==viewlist.size()) {
            // For example, with 3 banners the index goes 0, 1, 2, then 3, which is reset to 0
            // here.
            pageIndex = 0;
        }
        // The jump is made without animation, so the wrap from the last page back to the first is
        // immediate.
        mViewPager.setCurrentItem(pageIndex,false);
    }
    @Override
    public void onResume() {
        super.onResume();
        // Shows the saved page again before the timer restarts.
        setCurrentItem();
        startTask();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Cancelling the timer here stops ticks while the fragment is paused, and onResume
        // schedules a new one.
        stopTask();
    }
}
