/*
 * Hosts the main screen: each bottom bar child switches to one of five fragments, which are
 * created on first use, except the middle child, which opens a publish popup, and the last two,
 * which need a login. onCreate sets up storage, the map SDK, a logout receiver and push
 * registration, polling every second until a device token arrives. It then builds the tabs and
 * routes a notification bundle to a screen by its kind. A one-shot location request fills shared
 * address and coordinate fields. onResume tries a silent login whenever saved preferences lack the
 * user id, name or password.
 */
package com.dorlalor.edu;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.location.LocationClientOption.LocationMode;
import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.dorlalor.application.DaShangApplication;
import com.dorlalor.fragment.InformationFragment;
import com.dorlalor.fragment.PersonalFragment;
import com.dorlalor.fragment.RewardFragment;
import com.dorlalor.fragment.ShowAbilityFragment;
import com.dorlalor.fragment.WhiteFragment;
import com.dorlalor.http.EnigmaHttpCallback;
import com.dorlalor.http.LoginRequest;
import com.dorlalor.sqlite.InfoDao;
import com.dorlalor.utils.ArtSharedPreferences;
import com.dorlalor.utils.Constants;
import com.dorlalor.utils.DataConstant;
import com.dorlalor.utils.GetToast;
import com.dorlalor.utils.SystemUtils;
import com.dorlalor.view.HomePagePublishPopupWindow;
import com.dorlalor.vo.LoginVo;
import com.dorlalor.vo.UserInfoVo;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;
import com.umeng.message.UmengRegistrar;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * file MainActivity.java
 * 
 * function 我的主界面
 */
public class MainActivity extends FragmentActivity implements OnClickListener {

	/**
	 * Set in onCreate so other classes can reach the running activity through getInstance; it is
	 * null until the first onCreate.
	 */
	private static MainActivity instance;
	public static MainActivity getInstance() {
		return instance;
	}

	/**
	 * Second static handle on the same activity, assigned next to instance in onCreate.
	 */
	static Activity ma;

	private LinearLayout tab_push;
	/**
	 * Each tab has a grey and a coloured layout; setSelected shows the coloured one for the chosen
	 * tab and the grey one for the others.
	 */
	private LinearLayout tab_showskill_grey, tab_showskill_color;
	private LinearLayout tab_reward_gray, tab_reward_color;
	private LinearLayout tab_info_gray, tab_info_color;
	private LinearLayout tab_mine_gray, tab_mine_color;

	ImageView mMainPushIv;
	/**
	 * One entry per child of bottom_bar, in layout order; an entry's index is the position passed
	 * to setSelected.
	 */
	private View[] vBottomTabs;

	int currentIndex;
	private InfoDao dao;
	private List<UserInfoVo> queryUserInfo;
	private String username;
	private String password;
	/**
	 * Keyed by tab position, so each fragment is built once and afterwards only hidden or shown.
	 */
	private final Map<Integer, Fragment> mFragmentMaps = new HashMap<Integer, Fragment>();
	/**
	 * -1 means no tab has been shown yet, so the first setSelected has nothing to hide.
	 */
	private int mCurrentSelectedPosition = -1;

	/**
	 * Index order must match the bottom bar children; clicks on child 2 open the popup, so index 2
	 * is used only by a direct setSelected(2).
	 */
	private final Class[] mFragments = new Class[] {
			ShowAbilityFragment.class, RewardFragment.class,
			WhiteFragment.class,
			InformationFragment.class, PersonalFragment.class, };

	/**
	 * Time of the back press that last showed the exit toast; its starting value of 0 makes the
	 * first press always show it.
	 */
	private long mLastBackPressTime;

	/**
	 * Milliseconds within which a second back press finishes the activity.
	 */
	private final int SPACETIME = 2000;

	private HomePagePublishPopupWindow menuWindow;

	private MyBroadcastReceiver myBroadcastReceiver;

	/**
	 * Push registration id; it stays empty until the push SDK reports one, which the retry loop
	 * below waits for.
	 */
	public static String device_token;
	private LocationClient locationClient;
	private GeoCoder mSearch;
	private String loc;
	private int readFilterVersion;
	Thread t;

	/**
	 * Replaced in initView by the real Application object, whose login flag the click handlers and
	 * receiver read and write.
	 */
	DaShangApplication application = new DaShangApplication();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Cleared again in onDestroy.
		SystemUtils.Runnig = true;
        setContentView(R.layout.activity_main);
		ma = this;
		instance = this;
		//给数据库创建对象
		dao = new InfoDao(this);
		// 初始化ArtSharedPreferences
		ArtSharedPreferences.init(this);
		// 在使用SDK各组件之前初始化context信息，传入ApplicationContext
		SDKInitializer.initialize(getApplicationContext());
		
		 //注册广播对象
        myBroadcastReceiver = new MyBroadcastReceiver();
        // Same action string that MyBroadcastReceiver checks before acting.
        IntentFilter intentFilter = new IntentFilter("com.dorlalor.edu.exit.enter");
        //注册广播
        registerReceiver(myBroadcastReceiver, intentFilter);
		
		//实现友盟推送的第一个点开应用统计功能
		PushAgent.getInstance(getApplicationContext()).onAppStart();	
		PushAgent mPushAgent = PushAgent.getInstance(getApplicationContext());
		mPushAgent.enable();
		device_token = UmengRegistrar.getRegistrationId(getApplicationContext());
		if(device_token == null || device_token.equals("")){
		    // The Runnable first re-posts itself one second ahead, then checks the token; once it
		    // is non-empty, removeCallbacks drops that pending post and polling stops. Without the
		    // removal it would run every second for as long as the handler lives.
		    handler.postDelayed(new Runnable() {  
                   public void run() {                    
                                handler.postDelayed(this, 1000);//设置延迟时间，此处是1秒
                          PushAgent mPushAgent = PushAgent.getInstance(getApplicationContext());
                          mPushAgent.enable();
                          device_token = UmengRegistrar.getRegistrationId(getApplicationContext());
                          if(device_token != null && !device_token.equals("")){
                              handler.removeCallbacks(this);
                          }
                          
                        }  
                   }, 1000); 
		    
		}
		//执行initView和initEvent
		initView();
		initEvent();
		
		//完成点击通知栏，收到推送信息
		 // 获取Intent中的bundle
        Bundle bundle = getIntent().getBundleExtra(Constants.EXTRA_BUNDLE);

        // The bundle is present only when the activity is opened from a notification; kinds "1" to
        // "5" each pick a screen, and any other kind opens nothing.
        if(bundle != null){
            //直接从Bundle中获取推送中的key-value信息
            String kind = bundle.getString("kind");
            String content = bundle.getString("content");
			if(kind.equals("1")){
			    SystemUtils.startshowskillDetailActivityReward(getApplicationContext(), kind, content);
			}else if(kind.equals("2")){
			    SystemUtils.startrewardDetailActivity(getApplicationContext(), kind, content);
			}else if(kind.equals("3")){
				SystemUtils.startWeb(getApplicationContext(), kind, content);
			}else if(kind.equals("4")){
				SystemUtils.startSendPersonalDetailActivity(getApplicationContext(), kind, content);
			}else if(kind.equals("5")){
               SystemUtils.startshowskillDetailActivityComment(getApplicationContext(), kind, content);
			 }
        }
	}

	
	private void initView() {

		// Must run before initEvent, because the click handlers check login through this object.
		application = (DaShangApplication) getApplication();
		
		getCurrentLocation();
		
		//底部的按钮
		LinearLayout bottom_bar = (LinearLayout) findViewById(R.id.bottom_bar);
		// Sized from the layout, so adding a child to bottom_bar adds a tab position without other
		// changes here.
		vBottomTabs = new View[bottom_bar.getChildCount()];
		for (int i = 0; i < vBottomTabs.length; i++) {
			vBottomTabs[i] = bottom_bar.getChildAt(i);
		}
		tab_push = (LinearLayout) findViewById(R.id.tab_push);
		tab_showskill_grey = (LinearLayout) findViewById(R.id.tab_showskill_grey);
		tab_showskill_color = (LinearLayout) findViewById(R.id.tab_showskill_color);
		tab_reward_gray = (LinearLayout) findViewById(R.id.tab_reward_gray);
		tab_reward_color = (LinearLayout) findViewById(R.id.tab_reward_color);
		tab_info_gray = (LinearLayout) findViewById(R.id.tab_info_gray);
		tab_info_color = (LinearLayout) findViewById(R.id.tab_info_color);
		tab_mine_gray = (LinearLayout) findViewById(R.id.tab_mine_gray);
		tab_mine_color = (LinearLayout) findViewById(R.id.tab_mine_color);
		mMainPushIv = (ImageView) findViewById(R.id.mMainPushIv);

		currentIndex = 0;

		getCurrentLocation();
		
		// Shows the first tab at startup; positions 0 to 4 index mFragments.
		setSelected(0);
	}

	public void initEvent() {
		for (int i = 0; i < vBottomTabs.length; i++) {
			final int temp = i;
			// temp copies the loop index so each listener keeps its own position.
			vBottomTabs[i].setOnClickListener(new OnClickListener() {
				public void onClick(View arg0) {
					if(temp == 2){
						// 实例化HomePagePublishPopupWindow
						menuWindow = new HomePagePublishPopupWindow(
								MainActivity.this, itemsOnClick);
						// 显示窗口
						menuWindow.showAtLocation(
								(View) MainActivity.this.findViewById(R.id.tab_push),
								Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0); // 设置layout在PopupWindow中显示的位置
						// Any message sent to this handler closes the popup.
						menuWindow.mHandle = new Handler(){
							@Override
							public void handleMessage(Message msg) {
								super.handleMessage(msg);
								menuWindow.dismiss();
							}
						};
					}else if(temp == 3 || temp == 4){
						//判断是否登录,如果没有登录,弹登录窗
						if(!application.isLogin()){
							// A logged-out tap on tab 3 or 4 leaves the tab unselected and opens
							// the login screen; the user must tap again after logging in.
							Intent loginIntent = new Intent(MainActivity.this, LoginActivity.class);
							startActivity(loginIntent);
						}else{
							setSelected(temp);
						}
					}else{
				     setSelected(temp);
					}
				}

			});
		}
	}

	private void getCurrentLocation() {
		// initView asks twice; the client of the first ask is stopped, as onStop stops only the last.
		if (locationClient != null) {
			locationClient.stop();
		}
		// A new client per call, so this method can be re-run without reusing an old listener.
		locationClient = new LocationClient(this);
		LocationClientOption option = new LocationClientOption();
		option.setLocationMode(LocationMode.Hight_Accuracy);// 设置定位模式
		option.setCoorType("gcj02");// 设置返回的坐标类型为gcj02
		option.setScanSpan(0);// 设置发起定位请求的间隔时间，0表示只定位一次
		option.setIsNeedAddress(true);// 返回的定位结果包含地址信息
		option.setOpenGps(true);// 开启GPS
		option.setLocationNotify(true);// 可选，设置是否当GPS有效时按照1S1次频率输出GPS结果，默认false
		option.setIgnoreKillProcess(true);// 可选，定位SDK内部是一个SERVICE，并放到了独立进程。
											// 设置是否在stop的时候杀死这个进程，默认（建议）不杀死，即setIgnoreKillProcess(true)
		locationClient.setLocOption(option);
		locationClient.registerLocationListener(new BDLocationListener() {

			@Override
			public void onReceiveLocation(BDLocation location) {
				// With a building name, it is appended straight after the address with no
				// separator.
				if (location.getBuildingName() != null) {
					DataConstant.MY_CURRENT_POSITION = location.getAddrStr()
							+ location.getBuildingName();
					// For example, latitude 39.9 and longitude 116.4 give "[116.4,39.9]".
					double lat = location.getLatitude();
					double lng = location.getLongitude();
					// Longitude comes first.
					DataConstant.MY_CURRENT_LOC = "[" + lng + "," + lat + "]";

				} else {
					DataConstant.MY_CURRENT_POSITION = location.getAddrStr();
					double lat = location.getLatitude();
					double lng = location.getLongitude();
					DataConstant.MY_CURRENT_LOC = "[" + lng + "," + lat + "]";
				}
			}

		});
		// requestLocation after start asks for a fix; with a scan span of 0 the client reports
		// only once.
		locationClient.start();
		locationClient.requestLocation();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		default:
			break;
		}
	}

	/**
	 * Hides the current fragment, then shows the cached one for the position or creates and adds
	 * it, and finally swaps the tab icons. Re-selecting the current position does nothing.
	 */
	private void setSelected(int position) {
		if (mCurrentSelectedPosition != position) {
			try {
				Fragment fragment = mFragmentMaps.get(position);
				FragmentTransaction transaction = getSupportFragmentManager()
						.beginTransaction();
				// Skipped on the first call, when no fragment is shown yet.
				if (mCurrentSelectedPosition != -1)
					transaction
							.hide(mFragmentMaps.get(mCurrentSelectedPosition));
				if (fragment == null) {
					// 创建
					fragment = (Fragment) mFragments[position].newInstance();
					Bundle bundle = new Bundle();
					fragment.setArguments(bundle);
					// A new fragment is committed with commit, while an existing one uses
					// commitAllowingStateLoss, which does not throw if the state was already
					// saved.
					transaction.add(R.id.container, fragment).commit();
					mFragmentMaps.put(position, fragment);
				} else {
					// 显示
					 transaction.show(fragment);
					transaction.commitAllowingStateLoss();
				}
				mCurrentSelectedPosition = position;
			} catch (InstantiationException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			}
			// For example, going from 0 to 3 turns tab 0 grey and tab 3 coloured; index 2 has no
			// icon pair, so only its selected flag changes.
			for (int i = 0; i < vBottomTabs.length; i++) {
				if (i == position) {
					vBottomTabs[i].setSelected(true);
					switch (i) {
					case 0:
						tab_showskill_grey.setVisibility(View.GONE);
						tab_showskill_color.setVisibility(View.VISIBLE);
						break;
					case 1:
						tab_reward_gray.setVisibility(View.GONE);
						tab_reward_color.setVisibility(View.VISIBLE);
						break;
					case 3:
						tab_info_gray.setVisibility(View.GONE);
						tab_info_color.setVisibility(View.VISIBLE);
						break;
					case 4:
						tab_mine_gray.setVisibility(View.GONE);
						tab_mine_color.setVisibility(View.VISIBLE);
						break;
					}
				} else {
					vBottomTabs[i].setSelected(false);
					switch (i) {
					case 0:
						tab_showskill_grey.setVisibility(View.VISIBLE);
						tab_showskill_color.setVisibility(View.GONE);
						break;
					case 1:
						tab_reward_gray.setVisibility(View.VISIBLE);
						tab_reward_color.setVisibility(View.GONE);
						break;
					case 3:
						tab_info_gray.setVisibility(View.VISIBLE);
						tab_info_color.setVisibility(View.GONE);
						break;
					case 4:
						tab_mine_gray.setVisibility(View.VISIBLE);
						tab_mine_color.setVisibility(View.GONE);
						break;
					}
				}

			}
		}

	}


	@Override
	protected void onStop() {
		// Stops the client most recently made by getCurrentLocation.
		locationClient.stop();
		super.onStop();
	}
	
	

	@Override
	protected void onDestroy() {
		super.onDestroy();
		SystemUtils.Runnig = false;
		// Pairs with the registerReceiver call in onCreate.
		unregisterReceiver(myBroadcastReceiver);
	}
	

	
	//监听返回按钮
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {// 如果返回按钮被点击

			// For example, a first press at t=10000 stores that time and shows the toast; a second
			// press at t=11500 is 1500 ms later, within 2000, so the activity finishes.
			if (System.currentTimeMillis() - mLastBackPressTime > SPACETIME) {
				mLastBackPressTime = System.currentTimeMillis();
				Toast.makeText(getBaseContext(), "再按一次退出",
						Toast.LENGTH_SHORT).show();
				// 不销毁MainActivity
			} else {
				// 销毁MainActivity
				finish();

			}
			// Consuming the key keeps the activity open after the first press.
			return true;

		}
		return super.onKeyDown(keyCode, event);
	}





	// 自动登录
		@Override
		protected void onResume() {
			super.onResume();
			MobclickAgent.onResume(this);
			// Any single empty field triggers auto-login, even if the other two are saved.
			if (TextUtils
					.isEmpty(ArtSharedPreferences.readUserId())
					|| TextUtils
							.isEmpty(ArtSharedPreferences.readUsername())
					|| TextUtils
							.isEmpty(ArtSharedPreferences.readUserPassword())) {

				//自动登录
				queryUserInfo = dao.queryUserInfo(); // 查询用户信息表
				// Only the first row of the user table is used, and only when its completestate is
				// 1.
				if (queryUserInfo.size() != 0) {
					// 判断是否有登录过
					if (queryUserInfo.get(0).getCompletestate() == 1) {
						password = queryUserInfo.get(0).getPassword();
						username = queryUserInfo.get(0).getUsername();
						setLoginRequest();
					}
				}

			}
		}
		
		//自动登录的自动实现功能
		private void setLoginRequest(){
			// 发送登录请求
			LoginRequest request = new LoginRequest();
			// Asynchronous; the callback reads the username and password fields as they are when
			// it runs.
			request.send(
			username, password,
					new EnigmaHttpCallback() {
						@Override
						public void onSuccess(String result) {
							LoginVo login = JSONObject.parseObject(
									result, LoginVo.class);
							// Only result 0 counts as success; other results and onFailure leave
							// the preferences and the login flag unchanged.
							if (login
									.getResult() == 0) { // 登陆成功
								// 把userid、username、password存储到sp中
								ArtSharedPreferences
										.saveUsername(username);
								ArtSharedPreferences
										.saveUserPassword(password);
								ArtSharedPreferences.saveUserId(login
										.getUserid());

								// 设置为已经登录过
								application.setLogin(true);
								// Commit follows the three saves so they are written together.
								ArtSharedPreferences.commit();

							}
						}

						@Override
						public void onFailure(String msg) {
						}
					});
			
		}

		@Override
		public void onPause() {
			super.onPause();
			MobclickAgent.onPause(this);
		}

		//退出登录的广播接收器：切换到首页并设为未登录
		class MyBroadcastReceiver extends BroadcastReceiver {
			@Override
			public void onReceive(Context context, Intent intent) {
				if ("com.dorlalor.edu.exit.enter".equals(intent.getAction())) {
					// Returning to tab 0 moves away from the login-only tabs 3 and 4 before the
					// login flag is cleared.
					setSelected(0);
		            application.setLogin(false);
				}
			}
		}

		/** 地理编码结果监听 */
		OnGetGeoCoderResultListener onGetGeoCoderResultListener = new OnGetGeoCoderResultListener() {

			@Override
			public void onGetGeoCodeResult(GeoCodeResult result) {
				// Writes the same "[lng,lat]" format as the location listener; on an error or a
				// null result it only shows a toast.
				if (result != null && result.error == SearchResult.ERRORNO.NO_ERROR) {
					double lat = result.getLocation().latitude;
					double lng = result.getLocation().longitude;
					DataConstant.MY_CURRENT_LOC = "[" + lng + "," + lat + "]";
				} else {
					new GetToast(MainActivity.this)
							.showToast("\u68c0\u7d22\u8d85\u65f6\uff0c\u8bf7\u7a0d\u540e\u91cd\u8bd5");
				}
			}

			@Override
			public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
			}
		};
		
		/** 为弹出窗口实现监听类 */
		private OnClickListener itemsOnClick = new OnClickListener() {

			public void onClick(View v) {
				// The popup closes before either branch, so it is gone even when the login screen
				// opens instead.
				menuWindow.dismiss();
				switch (v.getId()) {
				// Publishing needs a login; when logged out, the login screen opens instead of the
				// publish screen.
				case R.id.btn_reward:
					
				      if(!application.isLogin()){
				        Intent intent = new Intent(MainActivity.this,
		                LoginActivity.class);
				        startActivity(intent);
				        
				      }else{
					    Intent dIntent = new Intent(
								MainActivity.this,
								RewardPublishActivity.class);
						startActivity(dIntent);
				      }
					break;
				case R.id.btn_show_ability:
					
				      if(!application.isLogin()){
					        Intent intent = new Intent(MainActivity.this,
			                LoginActivity.class);
					        startActivity(intent);
					        
					  
					  }else{
				    	Intent cIntent = new Intent(
								MainActivity.this,
								ShowAbilityActivity.class);
						startActivity(cIntent);
					  }
					
					break;
				default:
					break;
				}
			}

		};
		
		/**
		 * Field initializers run before onCreate, so the handler already exists when the token
		 * polling is scheduled.
		 */
		private Handler handler = new Handler(); 
}
