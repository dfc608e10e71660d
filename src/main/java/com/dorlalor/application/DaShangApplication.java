/*
 * Application class that prepares shared services at startup: it installs multidex, opens the
 * local word database, requests sensitive words, starts the Alibaba, Baidu map and Umeng push
 * SDKs, logs in with stored credentials and configures the image loader. Network replies arrive
 * through callbacks that write shared fields. A successful login leads to a device-token upload. A
 * sensitive-words reply starts a background thread that refills the local word tables. A static
 * activity list lets exit() finish every registered screen before the process ends.
 */
package com.dorlalor.application;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.support.multidex.MultiDex;
import android.support.multidex.MultiDexApplication;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.sdk.android.AlibabaSDK;
import com.baidu.mapapi.SDKInitializer;
import com.dorlalor.edu.MainActivity;
import com.dorlalor.edu.R;
import com.dorlalor.http.DeviceRequest;
import com.dorlalor.http.EnigmaHttpCallback;
import com.dorlalor.http.GetSensitiveWordsRequest;
import com.dorlalor.http.LoginRequest;
import com.dorlalor.sqlite.InfoDao;
import com.dorlalor.utils.ArtSharedPreferences;
import com.dorlalor.utils.Constants;
import com.dorlalor.utils.GetToast;
import com.dorlalor.utils.SystemUtils;
import com.dorlalor.vo.BaseData;
import com.dorlalor.vo.LoginVo;
import com.dorlalor.vo.PushMessageVo;
import com.dorlalor.vo.SensitiveWordsVo;
import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;
import com.taobao.tae.sdk.callback.InitResultCallback;
import com.umeng.message.PushAgent;
import com.umeng.message.UmengNotificationClickHandler;
import com.umeng.message.entity.UMessage;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class DaShangApplication extends MultiDexApplication {

	/**
	 * Static so it outlives any single activity; addActivity fills it and exit walks it.
	 */
	private static List<Activity> activityList = new ArrayList<Activity>();
	public static DaShangApplication instance;
	private String userId;
	/**
	 * Stays false until an auto-login reply with result 0 arrives; a failed or rejected login sets
	 * it back to false.
	 */
	private boolean isLogin;
	private InfoDao dao;
	/**
	 * Written by the sensitive-words callback and read by MyThread, so the thread is started only
	 * after this field is assigned.
	 */
	private SensitiveWordsVo ssw;
	/**
	 * Version stored in preferences at startup; MyThread compares it with the server's version to
	 * decide whether to rewrite the word tables.
	 */
	private int readFilterVersion;

	public String getUserId_2() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public boolean isLogin() {
		return isLogin;
	}

	public void setLogin(boolean isLogin) {
		this.isLogin = isLogin;
	}

	 @Override
     protected void attachBaseContext(Context base) {
         super.attachBaseContext(base);
         // Must run in attachBaseContext, before onCreate, so classes held in secondary dex files
         // can be loaded.
         MultiDex.install(this);
     }

	@Override
	public void onCreate() {
		super.onCreate();

		// 初始化SQLite
		instance = this;
		// instance is assigned just above this, so getInstance returns the running application
		// rather than building a new one; dao must exist before MyThread uses it.
		dao = new InfoDao(this);
		readFilterVersion = ArtSharedPreferences.readFilterVersion();

		sendGetSensitiveWordsRequest(); //获取屏蔽词

		// 百川SDK异步初始化
		AlibabaSDK.asyncInit(this, new InitResultCallback() {
			@Override
			public void onSuccess() {

			}

			@Override
			public void onFailure(int code, String message) {
			}
		});

		// 初始化百度地图
		try {
			SDKInitializer.initialize(getApplicationContext());
		} catch (Exception e) {
			if (e != null) {
				new GetToast(getApplicationContext()).showToast(e.getMessage());
			}
		}

		// 友盟推送自定义处理-------------------------------------------------
		UmengNotificationClickHandler notificationClickHandler = new UmengNotificationClickHandler() {

			@Override
			public void dealWithCustomAction(final Context context,
					final UMessage msg) {

				// Posting to the main looper runs the parsing and activity launches on the UI
				// thread, whichever thread delivers the click.
				Handler handler = new Handler(getMainLooper());
				handler.post(new Runnable() {
					@Override
					public void run() {
						PushMessageVo pmv = JSONObject.parseObject(
								msg.custom, PushMessageVo.class);

						Log.i("通知信息", pmv.toString());
						// When the app is not running, MainActivity is launched with kind and
						// content in a bundle; for example kind 2 with content "abc" stores "2"
						// and "abc". NEW_TASK is required when starting from a non-activity
						// context.
						if (!SystemUtils.Runnig) {
							Intent i = new Intent(getApplicationContext(),
									MainActivity.class).setFlags(
									Intent.FLAG_ACTIVITY_NEW_TASK);
							Bundle b = new Bundle();
							b.putString("kind", "" + pmv.getKind());
							b.putString("content", pmv.getContent());
							i.putExtra(Constants.EXTRA_BUNDLE, b);
							// 启动app,显示主界面（Main）,通过launchBundle传递点击通知中的参数
							context.startActivity(i);

						} else {
						// Kinds 1 to 5 open skill detail, reward detail, web, personal detail and
						// skill comment screens; any other kind does nothing.
						switch (pmv.getKind()) {
						case 1:
							// 跳转到技能详情界面
							SystemUtils.startshowskillDetailActivityReward(getApplicationContext(), "1", pmv.getContent());
							break;
						case 2:
							// 跳转到悬赏详情界面
							SystemUtils.startrewardDetailActivity(getApplicationContext(), "2", pmv.getContent());
							break;
						case 3:
							SystemUtils.startWeb(getApplicationContext(), "3", pmv.getContent());
							break;
						case 4:
							SystemUtils.startSendPersonalDetailActivity(getApplicationContext(), "4", pmv.getContent());
							break;
						case 5:
							SystemUtils.startshowskillDetailActivityComment(getApplicationContext(), "5", pmv.getContent());
							break;
						}
						}

					}
				});

			}

		};

		PushAgent mPushAgent = PushAgent.getInstance(this);
		mPushAgent.enable();
		mPushAgent.setNotificationClickHandler(notificationClickHandler);// 推送消息点击自定义处理

		// 初始化SharedPreferences
		ArtSharedPreferences.init(getApplicationContext());

		// Sends a login request only when a non-empty username was saved earlier.
		AutoLogin();

		initImageLoader();
	}


	/**
	 * Uploads the stored device token; no state changes on either reply.
	 */
	private void DevicceToken() {
		DeviceRequest request = new DeviceRequest();
		Log.i("DeviceToken", ArtSharedPreferences.readDevicetoken() + "---------");
		request.send(ArtSharedPreferences.readDevicetoken(), 0, new EnigmaHttpCallback(){

			@Override
			public void onSuccess(String result) {
				BaseData data = JSONObject.parseObject(result, BaseData.class);
				if (data.getResult() == 0) {

				}
			}

			@Override
			public void onFailure(String msg) {
			}

		});
	}

	/**
	 * Sets a 100 MB disk cache capped at 500 files and a weak-reference memory cache that keeps
	 * one size per image. LIFO order loads the newest requests first, on 3 threads below normal
	 * priority, with 20 s connect and 60 s read timeouts.
	 */
	protected void initImageLoader() {
		DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder()
				.resetViewBeforeLoading(true)
				.bitmapConfig(Bitmap.Config.ARGB_8888)
				.showImageForEmptyUri(R.drawable.picture_loading)
				.showImageOnFail(R.drawable.picture_loading)
				.showStubImage(R.drawable.picture_loading).cacheInMemory(true)
				.imageScaleType(ImageScaleType.IN_SAMPLE_INT)
				.cacheOnDisc(true).build();

		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
				getApplicationContext())
				.memoryCache(new WeakMemoryCache())
				.denyCacheImageMultipleSizesInMemory()
				.discCacheSize(100 * 1024 * 1024)
				.defaultDisplayImageOptions(defaultOptions)
				.memoryCacheSize(20 * 1024 * 1024).discCacheFileCount(500)
				.tasksProcessingOrder(QueueProcessingType.LIFO)
				.memoryCacheSizePercentage(20) // 可以使用的虚拟机内存堆(heap)可以利用的内存比率
				.memoryCacheExtraOptions(240, 320)
				.threadPoolSize(3)
				.threadPriority(Thread.NORM_PRIORITY - 2)
				.imageDownloader(
						new BaseImageDownloader(instance, 20 * 1000,
								60 * 1000)).build();
		ImageLoader.getInstance().init(config);

	}

	/**
	 * 自动登录
	 */
	public void AutoLogin() {
		String username = ArtSharedPreferences.readUsername();
		// An empty saved username means there is no account, so no request is sent and isLogin
		// stays false.
		if (!username.equals("")) {
			String password = ArtSharedPreferences.readUserPassword();
			LoginRequest request = new LoginRequest();
			request.send(username, password, new EnigmaHttpCallback() {
				@Override
				public void onSuccess(String result) {
					LoginVo login = JSON.parseObject(result, LoginVo.class);
					// Result 0 means success; the user id is saved and committed before the device
					// token is sent.
					if (login.getResult() == 0) {
						// 登录成功
						isLogin = true;
						ArtSharedPreferences.saveUserId(login.getUserid());
						ArtSharedPreferences.commit();
						DevicceToken();
					} else {
						isLogin = false;
					}
				}

				@Override
				public void onFailure(String msg) {
					isLogin = false;
				}
			});
		}
	}

	/**
	 * 得到当前应用实例
	 */
	public static DaShangApplication getInstance() {
		// When onCreate has not yet set instance, this builds one with new and starts an empty
		// activity list.
		if (instance == null) {
			instance = new DaShangApplication();
			activityList = new ArrayList<Activity>();
		}
		return instance;
	}

	/**
	 * 添加Activity到数组
	 */
	public void addActivity(Activity a) {
		// Finished activities are dropped here, so the static list holds no destroyed screen.
		for (Iterator<Activity> it = activityList.iterator(); it.hasNext();) {
			if (it.next().isFinishing()) {
				it.remove();
			}
		}
		activityList.add(a);
	}

	/**
	 * Finishes each tracked activity, then System.exit(0) ends the process, so no code after this
	 * call runs.
	 */
	public void exit() {
		for (Activity activity : activityList) {
			activity.finish();
		}
		System.exit(0);
	}
	
	public void sendGetSensitiveWordsRequest(){
		GetSensitiveWordsRequest  mRequest=new GetSensitiveWordsRequest();
		// Sends the locally stored version. On result 0, the database work is handed to MyThread
		// so it stays off the callback thread.
		mRequest.send(readFilterVersion, new EnigmaHttpCallback() {
			@Override
			public void onSuccess(String result) {
				ssw=JSONObject.parseObject(result, SensitiveWordsVo.class);
					if (ssw.getResult()==0) {
						new MyThread().start();
					}
			}
			@Override
			public void onFailure(String msg) {
			}
		});
	}

	/** 在单独的子线程中将获取的敏感词入库 */
	class MyThread extends Thread {
		@Override
		public void run() {
			// Both lists are comma-separated; "a,b" splits into two entries, and each entry
			// becomes one row.
			String names = ssw.getNames();
			String words = ssw.getWords();
			String[] name = names.split("\\,");
			String[] word = words.split("\\,");
			// These row counts serve only to detect empty tables when the version has not changed.
			List<String> queryNameWords = dao.queryNameWords();
			List<String> queryWords = dao.queryWords();
				//如果敏感词版本号和本地保存的版本号不一致 就添加数据到数据库
				if (ssw.getFilterversion() != readFilterVersion) {
					// The version differs, so the new version is saved first. Both tables are then
					// cleared and refilled, leaving no stale words behind.
					ArtSharedPreferences.saveFilterVersion(ssw.getFilterversion());
					ArtSharedPreferences.commit();
					//添加之前先删除之前名字敏感词，句子敏感词
					dao.deleteNameWords();
					dao.deleteWords();
					for (int i = 0; i < name.length; i++) {
						dao.insertNameWords(name[i]);
					}
					for (int j = 0; j < word.length; j++) {
						dao.insertWords(word[j]);
					}
				} else if (queryNameWords.size() + queryWords.size() == 0) {
					// 如果数据库没有敏感词数据就添加
					ArtSharedPreferences.saveFilterVersion(ssw.getFilterversion());
					// Same version but both tables empty: the rows are inserted without deleting.
					// When the version matches and rows exist, nothing is written.
					ArtSharedPreferences.commit();
					for (int i = 0; i < name.length; i++) {
						dao.insertNameWords(name[i]);
					}
					for (int j = 0; j < word.length; j++) {
						dao.insertWords(word[j]);
					}
				}
		}
	}
}
