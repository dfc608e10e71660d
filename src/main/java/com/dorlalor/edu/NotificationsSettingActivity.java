/*
 * Loads the user's notification settings from the server as a string of digits, shows four of its
 * flags on toggle buttons, and sends the whole string back each time a toggle is flipped.
 * onLoadDatas starts the fetch. Its success callback pads the string, derives one boolean per
 * position, sets the toggles and only then attaches the listeners. Each listener flips its own
 * boolean, rewrites the matching character of the shared info field and calls
 * sendNotifySetRequest, which posts info when a network is available.
 */
package com.dorlalor.edu;

import android.widget.CompoundButton;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.alibaba.fastjson.JSON;
import com.dorlalor.http.EnigmaHttpCallback;
import com.dorlalor.http.GetNotifyInfoRequest;
import com.dorlalor.http.NotifyInfoSetRequest;
import com.dorlalor.utils.CommonUtil;
import com.dorlalor.vo.BaseData;
import com.dorlalor.vo.NotifyInfoVo;
import com.umeng.analytics.MobclickAgent;

/*
* 描述：通知设置页面
* */
public class NotificationsSettingActivity extends BaseActivity {
	private ToggleButton mActivityToggleButton, mCommentToggleButton, mPrivateMessageToggleButton, mSystemToggleButton;
	private NotifyInfoVo mInfoVo;
	private String info;
	private CompoundButton.OnCheckedChangeListener activityChangeListener, commentChangeListener, privateMessageChangeListener, systemChangeListener, fansChangeListener;
	/**
	 * One flag per info position: 0 activity, 1 comment, 2 private message, 3 system, 4 fans. A
	 * flag is true when its character is anything but '0'.
	 */
	boolean activityNotice, commentNotice, privateMessageNotice, systemNotice, fansNotice;

	@Override
	protected void onLoadDatas() {
		setTopBarTitle("通知设置");
		sendGetNotifyInfoRequest();
	}

	@Override
	protected int getContentViewId() {
		return R.layout.activity_notifications_settings;
	}

	@Override
	protected void initViews() {
		mActivityToggleButton = (ToggleButton) findViewById(R.id.slipBtn);
		mCommentToggleButton = (ToggleButton) findViewById(R.id.sb_pin_lun);
		mPrivateMessageToggleButton = (ToggleButton) findViewById(R.id.sb_si_xin);
		mSystemToggleButton = (ToggleButton) findViewById(R.id.sb_infom);
	}

	/**
	 * 描述：获取通知设置信息
	 */
	private void sendGetNotifyInfoRequest() {
		GetNotifyInfoRequest mGetNotifyInfoRequest = new GetNotifyInfoRequest();
		mGetNotifyInfoRequest.clearCache();
		mGetNotifyInfoRequest.send(new EnigmaHttpCallback() {

			@Override
			public void onSuccess(String result) {
				mInfoVo = JSON.parseObject(result, NotifyInfoVo.class);
				// Only a result of 0 counts as success. Any other code shows the server's error
				// message and returns, leaving toggles, flags and listeners untouched.
				if (mInfoVo.getResult() == 0) {
					info = mInfoVo.getInfo();
					int length = info.length();

					// Pads info with '0' to five characters so that every substring index below
					// stays in range.
					for (int i = 0; i < 5 - length; i++) {
						info = info + "0";
					}
				} else {
					toast(mInfoVo.getErrormsg());
					return;
				}
				// Example: info "101" pads to "10100", giving activity on, comment off, private
				// message on and system off. Index 4 is not read here, so fansNotice keeps its
				// default false.
				activityNotice =  !info.substring(0, 1).equals("0") ? true : false;
				commentNotice = !info.substring(1, 2).equals("0") ? true : false;
				privateMessageNotice = !info.substring(2, 3).equals("0") ? true : false;
				systemNotice = info.substring(3, 4).equals("0") ? false : true;

				mActivityToggleButton.setChecked(activityNotice);
				mCommentToggleButton.setChecked(commentNotice);
				mPrivateMessageToggleButton.setChecked(privateMessageNotice);
				mSystemToggleButton.setChecked(systemNotice);

				// Listeners are attached only after setChecked, so applying the loaded state does
				// not fire them and send an update back to the server.
				setListener();

			}

			@Override
			public void onFailure(String msg) {
				toast("获取失败,请稍后再试");
			}
		});
	}

	public void setListener() {
		// 监听 活动消息通知
		activityChangeListener = new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// The branch follows the stored flag, not isChecked, so flag and button stay in
				// step only while every change goes through this listener. For example, with the
				// flag true, "11000" becomes "01000" and the flag becomes false.
				if (activityNotice) {
					Toast.makeText(NotificationsSettingActivity.this, "关闭了活动消息通知", Toast.LENGTH_SHORT).show();
					activityNotice = false;
					info = "0" + info.substring(1);
				} else {
					Toast.makeText(NotificationsSettingActivity.this, "打开了活动消息通知", Toast.LENGTH_SHORT).show();
					activityNotice = true;
					info = "1" + info.substring(1);
				}
				sendNotifySetRequest();
			}
		};

		// 监听 评论通知
		commentChangeListener = new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (commentNotice) {
					Toast.makeText(NotificationsSettingActivity.this, "关闭了评论通知", Toast.LENGTH_SHORT).show();
					commentNotice = false;
					// Replaces only index 1 and keeps the other characters. This needs info to
					// have at least two characters, which the padding to five ensures.
					info = info.substring(0, 1) + "0" + info.substring(2);
				} else {
					Toast.makeText(NotificationsSettingActivity.this, "打开了评论通知", Toast.LENGTH_SHORT).show();
					commentNotice = true;
					info = info.substring(0, 1) + "1" + info.substring(2);
				}
				sendNotifySetRequest();
			}
		};

		// 监听 私信通知
		privateMessageChangeListener = new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (privateMessageNotice) {
					Toast.makeText(NotificationsSettingActivity.this, "关闭了私信通知", Toast.LENGTH_SHORT).show();
					privateMessageNotice = false;
					info = info.substring(0, 2) + "0" + info.substring(3);
				} else {
					Toast.makeText(NotificationsSettingActivity.this, "打开了私信通知", Toast.LENGTH_SHORT).show();
					privateMessageNotice = true;
					info = info.substring(0, 2) + "1" + info.substring(3);
				}
				sendNotifySetRequest();
			}
		};

		// 监听 系统消息通知
		systemChangeListener = new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (systemNotice) {
					Toast.makeText(NotificationsSettingActivity.this, "关闭了系统消息通知", Toast.LENGTH_SHORT).show();
					systemNotice = false;
					info = info.substring(0, 3) + "0" + info.substring(4);
				} else {
					Toast.makeText(NotificationsSettingActivity.this, "打开了系统消息通知", Toast.LENGTH_SHORT).show();
					systemNotice = true;
					info = info.substring(0, 3) + "1" + info.substring(4);
				}
				sendNotifySetRequest();
			}
		};

		// 监听 粉丝通知
		fansChangeListener = new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (fansNotice) {
					Toast.makeText(NotificationsSettingActivity.this, "关闭了粉丝消息通知", Toast.LENGTH_SHORT).show();
					fansNotice = false;
					// Rebuilds info as its first four characters plus the new fifth one, so any
					// characters past index 4 are dropped.
					info = info.substring(0, 4) + "0";
				} else {
					Toast.makeText(NotificationsSettingActivity.this, "打开了粉丝消息通知", Toast.LENGTH_SHORT).show();
					fansNotice = true;
					info = info.substring(0, 4) + "1";
				}
				sendNotifySetRequest();
			}
		};

		// Only four toggles get a listener, so fansChangeListener is never attached.
		mActivityToggleButton.setOnCheckedChangeListener(activityChangeListener);
		mCommentToggleButton.setOnCheckedChangeListener(commentChangeListener);
		mPrivateMessageToggleButton.setOnCheckedChangeListener(privateMessageChangeListener);
		mSystemToggleButton.setOnCheckedChangeListener(systemChangeListener);
	}

	private void sendNotifySetRequest() {
		NotifyInfoSetRequest mInfoSetRequest = new NotifyInfoSetRequest();
		// A result of 0 from isNetworkAvailable is taken as no network. In that case nothing is
		// sent, but the local flag and info keep the change already made by the listener.
		if (CommonUtil.isNetworkAvailable(mActivity) != 0) {
			mInfoSetRequest.send(info, new EnigmaHttpCallback() {

				@Override
				public void onSuccess(String result) {
					BaseData data = JSON.parseObject(result, BaseData.class);
				}

				@Override
				public void onFailure(String msg) {
				}
			});
		} else {
			toast("无法连接网络请稍后再试");
		}

	}

	/**
	 * 友盟统计
	 */
	public void onResume() {
		// Reports resume to MobclickAgent after the superclass handler, paired with the pause
		// report in onPause.
		super.onResume();
		MobclickAgent.onResume(this);
	}

	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

}
