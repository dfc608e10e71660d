/*
 * onLoadDatas asks the server for the friend list, clearing the request's cache first, and on
 * success showContacts joins it with the phone's contacts by normalised number. The rows fill
 * list, which MailListRecyclerAdapter shares; the adapter gets this activity as its
 * SmsSendCallBack and calls Sms to text an invite. Reading contacts and sending SMS go through the
 * ContentResolver and SmsManager and need the matching Android permissions.
 */
package com.dorlalor.edu;

import android.database.Cursor;
import android.provider.ContactsContract;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.telephony.SmsManager;

import com.alibaba.fastjson.JSONObject;
import com.dorlalor.adapter.MailListRecyclerAdapter;
import com.dorlalor.http.EnigmaHttpCallback;
import com.dorlalor.http.FriendListRequest;
import com.dorlalor.utils.SmsSendCallBack;
import com.dorlalor.vo.FriendListVo;
import com.dorlalor.vo.FriendsConfirmListVo;
import com.dorlalor.vo.FriendsItemVo;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 通讯录：手机联系人与服务器的好友列表对照。已注册的可关注或取消关注，未注册的可发短信邀请。
 */
public class MailListActivity extends BaseActivity implements SmsSendCallBack {

	/**
	 * Shared with the adapter, so it is cleared and refilled in place.
	 */
	private List<FriendsConfirmListVo> list = new ArrayList<FriendsConfirmListVo>();
	private MailListRecyclerAdapter adapter;

	@Override
	protected int getContentViewId() {
		return R.layout.screen_mail_list;
	}

	@Override
	protected void initViews() {
		setTopBarTitle("通讯录");
		RecyclerView rv_mail = (RecyclerView) findViewById(R.id.screen_mail_list_list);
		rv_mail.setLayoutManager(new LinearLayoutManager(this));
		adapter = new MailListRecyclerAdapter(this, list, this);
		rv_mail.setAdapter(adapter);
	}

	@Override
	protected void onLoadDatas() {
		FriendListRequest flr = new FriendListRequest();
		flr.clearCache();
		flr.send(new EnigmaHttpCallback() {
			@Override
			public void onSuccess(String result) {
				FriendListVo flv = JSONObject.parseObject(result, FriendListVo.class);
				if (flv.getResult() == 0) {
					showContacts(flv);
				} else {
					toast(flv.getErrormsg());
				}
			}

			@Override
			public void onFailure(String msg) {
				toast("获取失败,请稍后再试");
			}
		});
	}

	/**
	 * Each phone contact becomes a row. A number the server knows takes its user's id, avatar and
	 * state; any other number is "0", to be invited.
	 */
	private void showContacts(FriendListVo flv) {
		// Server numbers are keyed with the same number() as contacts, so formatting differences
		// don't break the match; a number listed twice keeps the last entry.
		Map<String, FriendsItemVo> users = new HashMap<String, FriendsItemVo>();
		for (FriendsItemVo item : flv.getPhones()) {
			users.put(number(item.getPhone()), item);
		}
		list.clear();
		// Column 0 is the name and column 1 the number, read by index below; with no selection
		// every phone row comes back, so a contact with two numbers gives two rows.
		Cursor cursor = getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
				new String[] { ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME, ContactsContract.CommonDataKinds.Phone.NUMBER },
				null, null, null);
		// A null cursor leaves the list empty, and the adapter is still notified.
		if (cursor != null) {
			while (cursor.moveToNext()) {
				FriendsConfirmListVo friend = new FriendsConfirmListVo();
				friend.setName(cursor.getString(0));
				friend.setPhone(number(cursor.getString(1)));
				FriendsItemVo user = users.get(friend.getPhone());
				if (user != null) {
					friend.setId(user.getId());
					friend.setAvatar(user.getAvatar());
					friend.setState(user.getState());
				} else {
					friend.setState("0");
				}
				list.add(friend);
			}
			cursor.close();
		}
		adapter.notifyDataSetChanged();
	}

	/**
	 * Digits only, and the last 11 of them, so "+86 138-0000-0000" and "13800000000" match.
	 */
	private static String number(String phone) {
		// E.g. "+86 138-0000-0000" becomes 8613800000000, 13 digits, then its last 11,
		// 13800000000; null becomes an empty string and shorter numbers stay whole.
		String digits = phone == null ? "" : phone.replaceAll("[^0-9]", "");
		return digits.length() > 11 ? digits.substring(digits.length() - 11) : digits;
	}

	@Override
	public void Sms(String phone) {
		// No sent or delivery intents are passed, so the toast appears without any confirmation
		// that the message went out.
		SmsManager.getDefault().sendTextMessage(phone, null, getString(R.string.screen_mail_list_invite), null, null);
		toast("邀请短信已发送");
	}

	@Override
	public void onResume() {
	    super.onResume();
	    MobclickAgent.onResume(this);
	}
	@Override
	public void onPause() {
	    super.onPause();
	    MobclickAgent.onPause(this);
	}
}
