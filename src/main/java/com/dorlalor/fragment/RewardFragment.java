/*
 * Shows a paged, pull-to-refresh list of rewards under a rotating banner, with per-row share,
 * join, comment and collect actions. After the view exists, onActivityCreated calls initView,
 * which requests the banners and then calls initData; initData calls onRefresh, and
 * sendRewardListRequest appends each reply to mRewardList, collectionList and partinList, which
 * the adapter reads by reference. A Timer thread advances pageIndex every four seconds and posts
 * to mHandler, which moves the ViewPager on the UI thread. The timer is started in onResume,
 * stopped in onPause, and restarted on every page change. The filter popup sets kind and refreshes
 * the list from the first page.
 */
package com.dorlalor.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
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
import com.dorlalor.adapter.HomeRewardAdapter;
import com.dorlalor.application.DaShangApplication;
import com.dorlalor.edu.GetPersonalLetterSelfishListActivity;
import com.dorlalor.edu.LoginActivity;
import com.dorlalor.edu.RewardDetailsActivity;
import com.dorlalor.edu.RewardParticipateActivity;
import com.dorlalor.edu.ShowSkillDetailsActivity;
import com.dorlalor.edu.UserActivity;
import com.dorlalor.http.AddCollectionRequest;
import com.dorlalor.http.CollectionDeleteRequest;
import com.dorlalor.http.EnigmaHttp;
import com.dorlalor.http.EnigmaHttpCallback;
import com.dorlalor.http.GetBannerListRequest;
import com.dorlalor.http.GetRewardListRequest;
import com.dorlalor.utils.ArtSharedPreferences;
import com.dorlalor.utils.CommonUtil;
import com.dorlalor.utils.GetToast;
import com.dorlalor.utils.LoadImage;
import com.dorlalor.utils.ShareWechat;
import com.dorlalor.view.FenXiangInf;
import com.dorlalor.view.FenXiangPopupWindow;
import com.dorlalor.view.RewardSelectMoneyPopupWindow;
import com.dorlalor.view.Util;
import com.dorlalor.vo.BaseData;
import com.dorlalor.vo.MyPageListVo;
import com.dorlalor.vo.RewardListVo;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import me.maxwin.R;
import me.maxwin.view.XListView;

/**
 * Serves as the click listener for the sort label and as the XListView listener; its onRefresh and
 * onLoadMore drive all paging.
 */
public class RewardFragment extends Fragment implements View.OnClickListener, XListView.IXListViewListener {
	private XListView mXListView;  //悬赏列表
	private HomeRewardAdapter mHomeRewardAdapter;  //适配器
	private RewardListVo mRewardList;  //悬赏列表对象
	/**
	 * The adapter holds this same list, so it is changed in place and followed by
	 * notifyDataSetChanged rather than replaced; it is filled from each list reply and then grown
	 * or shrunk by the collect toggle.
	 */
	private List<String> collectionList; //已收藏的ID列表
	/**
	 * Static, so every instance shares it; initData replaces it, onRefresh empties it, and
	 * onActivityResult adds ids of rewards the user has just joined.
	 */
	public static List<String> partinList; //已参与的悬赏ID列表
	/**
	 * Zero on refresh, and the current row count on load more; for example, after two pages of 10
	 * the next request skips 20.
	 */
	private int skip; //分页跳过的条数
	private int count; //请求的悬赏的个数
	private TextView mSorTextView; //悬赏的筛选和排序
	private RewardSelectMoneyPopupWindow menuWindow;
	private LinearLayout mLinearLayout;
	/**
	 * Sent with each list request: -1 for all, 0 from btn_red, 1 from btn_money, as set in
	 * itemsOnClick.
	 */
	private int kind = -1; //列表的类别
	private RelativeLayout mRewardTopRl;
	private IWXAPI api;   //微信分享API
	private int indexItem; //点击下标
	private int indexCount; //领赏时的下标
	FenXiangPopupWindow fenxiang;//微信朋友圈分享对话框
	DaShangApplication application = new DaShangApplication();
	MyPageListVo mainPageListVo;
	/**
	 * 轮询
	 */
	ViewPager mViewPager;
	LinearLayout ll_point;
	LinearLayout.LayoutParams params;
	List<View> viewlist; 
	List<ImageView> dot_list;
	MyViewPagerAdapter pageradapter;
	TimerTask mTask;
	Timer mTimer;
	/**
	 * Written by the timer thread and by onPageSelected, and wrapped back to zero in
	 * setCurrentItem.
	 */
	int pageIndex = 0;    //轮询的下标
	ImageView dotone, dottwo, dotthree, dotfour, dotfive;
	boolean isTaskRun;
	boolean isJoin = false;
	/**
	 * Never reassigned in this class; it is sent as the "mine" extra to the details screen.
	 */
	private int mine = 0;
	private boolean isHideShowFlag = false;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// attachToRoot is false because the fragment manager attaches the returned view itself.
		return inflater.inflate(com.dorlalor.edu.R.layout.fragment_reward, container, false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The WeChat API is created and registered here, before any share popup in onShare can use
		// it.
		api = WXAPIFactory.createWXAPI(getActivity(),
				"YOUR_WECHAT_APP_ID");  //微信分享
		api.registerApp("YOUR_WECHAT_APP_ID");
		// Runs here rather than in onCreateView because initView needs getView(), which is set
		// once onCreateView has returned.
		initView();
	}

	private void initView() {
		// Replaces the field's initial instance with the running application, so isLogin reflects
		// the app's real state.
		application = (DaShangApplication) getActivity().getApplication();
		mXListView = (XListView) getView().findViewById(com.dorlalor.edu.R.id.xl_reward);
		mSorTextView = (TextView) getView().findViewById(com.dorlalor.edu.R.id.tv_sort);
		mXListView.setPullLoadEnable(true);
		mXListView.setPullRefreshEnable(true);
		mXListView.setXListViewListener(this);
		mXListView.setOnItemClickListener(onItemClickListener);
		mSorTextView.setOnClickListener(this);
		mLinearLayout = (LinearLayout) LayoutInflater.from(getActivity())
				.inflate(com.dorlalor.edu.R.layout.list_header, null);
		mXListView.addHeaderView(mLinearLayout);
		mViewPager = (ViewPager) getView().findViewById(com.dorlalor.edu.R.id.iv_homepage);
		ll_point = (LinearLayout) getView().findViewById(com.dorlalor.edu.R.id.ll_point);
		mRewardTopRl = (RelativeLayout) getView().findViewById(com.dorlalor.edu.R.id.mRewardTopRl);
		// The banner reply fills viewlist, dot_list and pageradapter, which are created on the
		// lines below.
		sendMainPageRequest();
		dot_list = new ArrayList<ImageView>();
		viewlist = new ArrayList<View>();
		// The adapter keeps the same viewlist reference, so banners appended later appear after
		// notifyDataSetChanged.
		pageradapter = new MyViewPagerAdapter(viewlist);
		mViewPager.setAdapter(pageradapter);
		mViewPager.setOnPageChangeListener(new MyPageChangeListener());
		// Builds the reward list state and loads the first page through onRefresh.
		initData();
	}

	/**
	 * 初始化数据
	 */
	private void initData() {
		skip = 0; //跳过0条开始截取数据
		count = 10;  //获取10条悬赏的数据
		mRewardList = new RewardListVo();
		collectionList = new ArrayList<String>();
		partinList = new ArrayList<String>();
		ArtSharedPreferences.init(getActivity());
		// The adapter receives the very list objects the fragment fills, so all later updates
		// mutate them in place.
		mHomeRewardAdapter = new HomeRewardAdapter(mRewardList, collectionList,
				getActivity());
		mXListView.setAdapter(mHomeRewardAdapter);
		mHomeRewardAdapter.setOnClickListener(onClickListener);
		onRefresh();
	}

	private void sendMainPageRequest() {
		GetBannerListRequest mPictureGetRequest = new GetBannerListRequest();
		mPictureGetRequest.send(1, new EnigmaHttpCallback() {
			@Override
			public void onSuccess(String result) {
				mainPageListVo = JSONObject.parseObject(result,
						MyPageListVo.class);
				// A result of 0 is treated as success, the same convention the list and collection
				// replies use.
				if (mainPageListVo.getResult() == 0) {
					// Each banner adds one page and one dot, and only the first dot starts
					// selected so it matches page 0; with three banners the pager gets three pages
					// and ll_point three dots.
					for (int i = 0; i < mainPageListVo.getBanners().size(); i++) {
						ImageView imageview = new ImageView(getActivity());
						imageview.setScaleType(ImageView.ScaleType.CENTER_CROP);
						LoadImage loadimage = new LoadImage(getActivity());
						// The image URL is basePicUrl, a slash, and the banner's image path.
						loadimage.display(imageview,
								EnigmaHttp.basePicUrl + "/"
										+ mainPageListVo.getBanners().get(i)
												.getImage());
						viewlist.add(imageview);
						params = new LinearLayout.LayoutParams(
								ViewGroup.LayoutParams.MATCH_PARENT,
								ViewGroup.LayoutParams.WRAP_CONTENT);
						View view = View.inflate(getActivity(),
								com.dorlalor.edu.R.layout.item_point_layout, null);
						ImageView imageDotView = (ImageView) view
								.findViewById(com.dorlalor.edu.R.id.homepage_dotone);
						if (i == 0) {
							imageDotView
									.setImageResource(com.dorlalor.edu.R.drawable.homepage_dot_selected);
						} else {
							imageDotView
									.setImageResource(com.dorlalor.edu.R.drawable.homepage_dot_no_selected);
						}
						ll_point.addView(view, params);
						dot_list.add(imageDotView);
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
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A null result Intent means the started screen returned nothing, so nothing is recorded.
		if (data != null) {
			switch (requestCode) {
			// Code 1 comes from the participate screen opened in onJoin; the returned id marks the
			// row as joined and blocks a second join.
			case 1:
				String id = data.getStringExtra("id");
				partinList.add(id);
				mHomeRewardAdapter.notifyDataSetChanged();
				break;
			default:
				break;
			}
		}
	}
	
	/**
	 * 点击后进入悬赏详情的点击事件
	 */
	private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			indexItem++;
			// Subtracts 2 to skip the header rows ahead of the first reward, including the
			// list_header added in initView, so position 2 maps to reward index 0.
			String rewardId = mRewardList.get(position - 2).getId();
			String userId = mRewardList.get(position - 2).getUserid();
			int number = mRewardList.get(position - 2).getMember().size(); //给的参赛人数
			if (partinList.contains(rewardId)) {
				isJoin = true;
			} else {
				isJoin = false;
			}
			Intent intent = new Intent(getActivity(),
					RewardDetailsActivity.class);
			intent.putExtra("id", rewardId);
			intent.putExtra("number", number);
			intent.putExtra("userid", userId);
			intent.putExtra("isjoin", isJoin);
			intent.putExtra("mine", mine);
			// Started through the activity, so the result with code 2 goes to the activity's
			// onActivityResult, not to this fragment's, which handles only code 1.
			getActivity().startActivityForResult(intent, 2);
		}
	};
	
	/**
	 * 列表中四个小按钮的点击事件
	 */
	private HomeRewardAdapter.OnClickListener onClickListener = new HomeRewardAdapter.OnClickListener() {
		@Override
		public void onShare(final int pos, final String id) {
			// Each of the four row actions checks login first and opens LoginActivity when the
			// user is not logged in.
			if (!application.isLogin()) {
						new GetToast(getActivity()).showToast("请先登录");
						startActivity(new Intent(getActivity(), LoginActivity.class));
					} else {
						fenxiang = new FenXiangPopupWindow(getActivity(),
								new FenXiangInf() {
									@Override
									public void weixin() {
										new GetToast(getActivity())
												.showToast("微信分享");
										// The shared link is baseUrl plus
										// "/XuanshangShare.html?id=" and the reward id; this call
										// passes false, penyouquan passes true with a different
										// title, and nothing else differs.
										ShareWechat
												.shareWebPage(
														getActivity(),
														api,
														EnigmaHttp.baseUrl + "/XuanshangShare.html?id=" + id,  //悬赏分享 
														false,
														R.drawable.ic_launcher,
														"达赏",
														"我在达赏中转发了一条悬赏内容,快来参与领赏吧");
									}
									@Override
									public void penyouquan() {
										new GetToast(getActivity())
												.showToast("分享到朋友圈");
										ShareWechat
												.shareWebPage(
														getActivity(),
														api,
														EnigmaHttp.baseUrl + "/XuanshangShare.html?id=" + id,  //悬赏分享
														true,
														R.drawable.ic_launcher,
														"我在达赏中转发了一条悬赏内容,快来参与领赏吧",
														"我在达赏中转发了一条悬赏内容,快来参与领赏吧");
									}
								});
						// 显示窗口
						fenxiang.showAtLocation((View) getView().findViewById(com.dorlalor.edu.R.id.tv_share), Gravity.BOTTOM|Gravity.CENTER, 0, 0); 
					}
		}
		
		/**
		 * 参与字体的点击事件
		 */
		@Override
		public void onJoin(int pos, String id, String name, boolean isOver, boolean isOwn, int Bimage) {
			if (!application.isLogin()) {
						new GetToast(getActivity()).showToast("请先登录");
						startActivity(new Intent(getActivity(), LoginActivity.class));
					} else {
						// The checks run in order (own reward, already joined, ended), and the
						// participate screen opens only when none applies.
						if (isOwn) { //不能参与自己的悬赏
							new GetToast(getActivity()).showToast("不能参与自己的悬赏");
						} else if (partinList.contains(id)) {     //不能重复参与
							new GetToast(getActivity()).showToast("不能重复参与");
						} else if (!isOver) {
							Intent intent = new Intent(getActivity(),
									RewardParticipateActivity.class);
							intent.putExtra("id", id);
							intent.putExtra("name", name);
							intent.putExtra("bimage", Bimage);
							// Uses the fragment's startActivityForResult, so code 1 comes back to
							// this fragment's onActivityResult.
							startActivityForResult(intent, 1);
						} else {
							new GetToast(getActivity()).showToast("此悬赏已结束,不能再参与");
						}
				
			}
		}
		
		/**
		 * 评论字体的点击事件
		 */
		@Override
		public void onComment(int pos, String id) {
			if (!application.isLogin()) {
				new GetToast(getActivity()).showToast("请先登录");
				startActivity(new Intent(getActivity(),
						LoginActivity.class));
			}else{
				Intent i=new Intent(getActivity(), RewardDetailsActivity.class);
				i.putExtra("id", id);
				getActivity().startActivity(i);
			}
		}
		
		/**
		 * 收藏字体的点击事件
		 */
		@Override
		public void onCollect(int pos, String id) {
			// Toggles: an id already in collectionList is removed, otherwise it is added, and the
			// local list changes only after the server replies with success.
			if (!application.isLogin()) {
				new GetToast(getActivity()).showToast("请先登录");
				startActivity(new Intent(getActivity(),
						LoginActivity.class));
			}else if (collectionList.contains(id)) {
				sendCollectionDeleteRequest(id);
			} else {
				sendAddCollectionRequest(id);
			}
		}
	};
	
	/**
	 * 取消收藏请求
	 */
	protected void sendCollectionDeleteRequest(final String id) {
		CollectionDeleteRequest mCollectionDeleteRequest = new CollectionDeleteRequest();
		mCollectionDeleteRequest.clearCache();
		mCollectionDeleteRequest.send(id, new EnigmaHttpCallback(){
					private int index;
					@Override
					public void onSuccess(String result) {
						BaseData baseData = JSON.parseObject(result,
								BaseData.class);
						if (baseData.getResult() == 0) {
							new GetToast(getActivity()).showToast("取消收藏成功");
							// Finds the position of the id, then removes by position.
							for (int i = 0; i < collectionList.size(); i++) {
								if (collectionList.get(i).equals(id)) {
									index = i;
									break;
								}
							}
							collectionList.remove(index);
							mHomeRewardAdapter.notifyDataSetChanged();
						}
					}
					@Override
					public void onFailure(String msg) {
						
					}
				});
	}

	/**
	 * 发送悬赏列表的请求
	 */
	private void sendRewardListRequest() {
		// A zero from isNetworkAvailable is treated as offline: the indicators stop, the list and
		// collections are emptied, and a toast is shown.
		if (CommonUtil.isNetworkAvailable(getActivity()) != 0) {
			GetRewardListRequest mGetRewardListRequest = new GetRewardListRequest();
			mGetRewardListRequest.clearCache();
			mGetRewardListRequest.send(skip, count, 0, "", kind,
					new EnigmaHttpCallback() {
						@Override
						public void onSuccess(String result) {
							RewardListVo mRewardListVo = JSON.parseObject(result,
									RewardListVo.class);
							// The pull-to-refresh and load-more indicators are stopped on every
							// reply and on a failure, so neither spinner keeps running.
							mXListView.stopRefresh();
							mXListView.stopLoadMore();
							if (mRewardListVo.getResult() == 0) {
								// Appends rather than replaces, so load-more pages accumulate;
								// onRefresh clears the lists before the first page.
								collectionList.addAll(mRewardListVo.getCollect());
								mRewardList.addAll(mRewardListVo);
								partinList.addAll(mRewardListVo.getPartin()); 
								mHomeRewardAdapter.notifyDataSetChanged();
							}
						}
						@Override
						public void onFailure(String msg) {
							new GetToast(getActivity()).showToast("获取数据失败,请稍候重试");
							mXListView.stopRefresh();
							mXListView.stopLoadMore();
						}
					});
		} else {
			mXListView.stopRefresh();
			mXListView.stopLoadMore();
			mRewardList.clear();
			collectionList.clear();
			mHomeRewardAdapter.notifyDataSetChanged();
			new GetToast(getActivity())
					.showToast("无法连接网络请稍后再试");
		}
	}
	
	/**
	 * 轮询
	 */
	private void startTask() {
		isTaskRun = true;
		// A new Timer is made each time because a cancelled java.util.Timer cannot schedule tasks
		// again.
		mTimer = new Timer();
		mTask = new TimerTask() {
			@Override
			public void run() {
				// The ViewPager must only be touched on the UI thread, so the timer thread just
				// bumps the index and posts a message.
				pageIndex += 1;
				mHandler.sendEmptyMessage(0);
			}
		};
		// First tick after four seconds, then every four seconds.
		mTimer.schedule(mTask, 4000, 4000); // 播放间隔4秒
	}

	private void setCurrentItem() {
		// 下标可能在轮播图加载完成前已超出页数，超出时回到第一页
		if (pageIndex >= viewlist.size()) {
			pageIndex = 0;
		}
		// With three banners, the tick that raises pageIndex to 3 shows page 0. Jumping without
		// smooth scroll still fires onPageSelected when the page changes, and that restarts the
		// timer.
		mViewPager.setCurrentItem(pageIndex, false);
	}

	android.os.Handler mHandler = new android.os.Handler() {
		@Override
		public void handleMessage(Message msg) {
			setCurrentItem();
		}
	};
	
	/**
	 * The pages are the banner ImageViews themselves; instantiateItem returns the view as its key,
	 * and isViewFromObject compares by identity.
	 */
	public class MyViewPagerAdapter extends PagerAdapter {
		private List<View> mListViews;
		public MyViewPagerAdapter(List<View> mListViews) {
			this.mListViews = mListViews;// 构造方法，参数是页卡列表
		}

		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView(mListViews.get(position));// 删除页卡
		}

		public Object instantiateItem(ViewGroup container, final int position) {
				container.addView(mListViews.get(position), 0);// 添加页卡
				// The banner type picks the target: 0 does nothing, 1 opens skill details, 2
				// reward details, 3 UserActivity with the redirect as url plus the name, and 4 the
				// letter list; for types 1 and 2 the redirect is passed as the id.
				mListViews.get(position).setOnClickListener(
						new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								if (mainPageListVo.getBanners().get(position)
										.getType() != 0) {
									if (mainPageListVo.getBanners()
											.get(position).getType() == 1) {
										Intent intent = new Intent(
												getActivity(),
												ShowSkillDetailsActivity.class);
										intent.putExtra(
												"id",
												mainPageListVo.getBanners()
														.get(position)
														.getRedirect());
										startActivity(intent);
									}
									if (mainPageListVo.getBanners()
											.get(position).getType() == 2) {
										Intent intent = new Intent(
												getActivity(),
												RewardDetailsActivity.class);
										intent.putExtra(
												"id",
												mainPageListVo.getBanners()
														.get(position)
														.getRedirect());
										startActivity(intent);
									}
									if (mainPageListVo.getBanners()
											.get(position).getType() == 3) {
										Intent intent = new Intent(
												getActivity(),
												UserActivity.class);
										intent.putExtra(
												"url",
												mainPageListVo.getBanners()
														.get(position)
														.getRedirect());
										intent.putExtra(
												"name",
												mainPageListVo.getBanners()
														.get(position)
														.getName());
										startActivity(intent);
									}
									if (mainPageListVo.getBanners()
											.get(position).getType() == 4) {
										startActivity(new Intent(
												getActivity(),
												GetPersonalLetterSelfishListActivity.class)); 
									}
								}
							}
						});
				return mListViews.get(position);
		}

		@Override
		public int getCount() {  //返回View的个数
			return mListViews.size();
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0 == arg1;
		}
	}
	
	private class MyPageChangeListener implements ViewPager.OnPageChangeListener {
		/**
		 * Remembers the highlighted dot so that each change repaints only two dots.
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
			// Cancelling and rescheduling means that, after a manual swipe, the next automatic
			// move waits a full four seconds.
			mTimer.cancel();
			pageIndex = position;
			dot_list.get(oldPosition).setImageResource(
					com.dorlalor.edu.R.drawable.homepage_dot_no_selected);
			dot_list.get(position).setImageResource(
					com.dorlalor.edu.R.drawable.homepage_dot_selected);
			oldPosition = position;
			startTask();
		}
	}
	
	/**
	 * 加载更多悬赏数据
	 */
	@Override
	public void onLoadMore() {
		// Continues from the rows already shown; with 10 loaded, the next request skips 10.
		skip = mRewardList.size();
		sendRewardListRequest();
	}
	
	/**
	 * 刷新清空悬赏表和已收藏表,同时刷新参赛列表
	 */
	@Override
	public void onRefresh() {
		// All three lists are emptied and the adapter notified before the request, so old rows
		// vanish at once instead of mixing with the new page.
		skip = 0;
		mRewardList.clear();
		collectionList.clear();
		partinList.clear();
		mHomeRewardAdapter.notifyDataSetChanged();
		sendRewardListRequest();
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Clamps pageIndex before the timer starts again.
		setCurrentItem();
		startTask();
	}

	@Override
	public void onPause() {
		super.onPause();
		// No ticks reach the pager while the fragment is paused; onResume makes a fresh Timer.
		stopTask();
	}

	private void stopTask() {
		isTaskRun = false;
		mTimer.cancel();
	}

	/**
	 * 悬赏添加收藏
	 */
	protected void sendAddCollectionRequest(final String id) {
		AddCollectionRequest mAddCollectionRequest = new AddCollectionRequest();
		mAddCollectionRequest.clearCache();
		mAddCollectionRequest.send(id, new EnigmaHttpCallback() {
			@Override
			public void onSuccess(String result) {
				BaseData baseData = JSON.parseObject(result, BaseData.class);
				if (baseData.getResult() == 0) {
					new GetToast(getActivity()).showToast("收藏成功");
					// The id is added only after the server reports success, so the collect icon
					// matches the server.
					collectionList.add(id);
					mHomeRewardAdapter.notifyDataSetChanged();
				}
			}
			@Override
			public void onFailure(String msg) {
			}
		});
	}

	@Override
	public void onClick(View v) {
		// Only the sort label is handled.
		switch (v.getId()) {
		case com.dorlalor.edu.R.id.tv_sort:
			// The popup receives the current kind and the sort label.
			menuWindow = new RewardSelectMoneyPopupWindow(getActivity(),
					itemsOnClick, kind, mSorTextView);
			menuWindow.showAtLocation(mRewardTopRl,
					Gravity.TOP, 0, Util.dp2px(getActivity(), 70));
			// While the popup is open, the label shows the highlighted icon and white text; the
			// dismiss listener restores the normal icon and grey text.
			mSorTextView.setCompoundDrawablesWithIntrinsicBounds(com.dorlalor.edu.R.drawable.shaixuandown, 0, 0, 0);
			mSorTextView.setTextColor(Color.parseColor("#ffffff"));
			menuWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
				@Override
				public void onDismiss() {
				    mSorTextView.setCompoundDrawablesWithIntrinsicBounds(com.dorlalor.edu.R.drawable.reward_shaixuan2x, 0, 0, 0);
					mSorTextView.setTextColor(Color.parseColor("#646464"));
				}
			});
			break;
		default:
			break;
		}
	}
	
	/**
	 * Every filter button dismisses the popup, sets kind and refreshes, so the list restarts at
	 * skip 0 under the new filter; other ids only dismiss it.
	 */
	private View.OnClickListener itemsOnClick = new View.OnClickListener() {
		public void onClick(View v) {
			menuWindow.dismiss();
			switch (v.getId()) {
			case com.dorlalor.edu.R.id.btn_red:
				kind = 0;  //红包
				onRefresh();
				break;
			case com.dorlalor.edu.R.id.btn_money:
				kind = 1;
				onRefresh();
				break;
			case com.dorlalor.edu.R.id.btn_all:
				kind = -1;  //所有
				onRefresh();
				break;
			}
		}
	};
}
