/*
 * Message-centre screen. Four rows open the activity and comment lists (CommnetsListActivity with
 * index 1 or 2), the private letters and the system notices. messageCount asks the server for
 * unread counts and shows each non-zero count on its badge button, keeping the values in static
 * fields shared by all instances. Counts are fetched on load, on every resume and when the
 * fragment is shown again after being hidden, which also sends a friend-invitation request.
 */
package com.dorlalor.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.alibaba.fastjson.JSONObject;
import com.dorlalor.edu.CommnetsListActivity;
import com.dorlalor.edu.GetPersonalLetterSelfishListActivity;
import com.dorlalor.edu.R;
import com.dorlalor.edu.SystemInformationActivity;
import com.dorlalor.http.EnigmaHttpCallback;
import com.dorlalor.http.FriendInvitationRequest;
import com.dorlalor.http.MessageCountRequest;
import com.dorlalor.sqlite.InfoDao;
import com.dorlalor.vo.BaseData;
import com.dorlalor.vo.MessageCountVo;

/**
 * 消息fragment
 */
public class InformationFragment extends BaseFragment implements
		View.OnClickListener {

	private RelativeLayout rl_comments;
	private RelativeLayout rl_directmessages;
	private RelativeLayout rl_activitymessage;
	private RelativeLayout rl_systeminforms;

	private Button btn_activitymessage;
	private Button letter;
	private Button btn_comments;
	private InfoDao dao;
	/**
	 * Static, so values outlive the fragment. A badge is hidden only when the server sends null or
	 * "0" and the stored value is also 0; e.g. after a reply of 3 and then "0", the field stays 3
	 * and the badge keeps showing "3".
	 */
	public static int ActivityMessage;
	public static int COMMENTS;
	public static int LETTER;
	int i;

	@Override
	protected int getViewId() {
		return R.layout.fragment_information;
	}

	@Override
	protected void onEvent(View rootView) {

	}

	@Override
	protected void initViews() {
		
		System.out.println("onActivityCreat");
		rl_activitymessage = (RelativeLayout) getView().findViewById(
				R.id.information_rl_activitymessage);
		rl_comments = (RelativeLayout) getView().findViewById(
				R.id.information_rl_comments);
		rl_directmessages = (RelativeLayout) getView().findViewById(
				R.id.information_rl_directmessages);
		rl_systeminforms = (RelativeLayout) getView().findViewById(
				R.id.information_rl_systeminforms);

		btn_activitymessage = (Button) getView().findViewById(
				R.id.information_btn_activitymessage);
		btn_comments = (Button) getView().findViewById(
				R.id.information_btn_comments);
		letter = (Button) getView().findViewById(R.id.information_btn_letter);
		rl_activitymessage.setOnClickListener(this);
		rl_systeminforms.setOnClickListener(this);
		rl_comments.setOnClickListener(this);
		rl_directmessages.setOnClickListener(this);
	}

	@Override
	protected void onLoadDatas() {
		setTopBarTitle("消息");
		// INVISIBLE hides the back arrow but keeps its space in the top bar; the layout must
		// contain ivTopBarLeft or this call fails.
		getTopBarLeftView().setVisibility(View.INVISIBLE);
		dao = new InfoDao(getActivity());

		messageCount();
		messageCount();
	}

	// 好友邀请
	public void request() {
		FriendInvitationRequest fi = new FriendInvitationRequest();
		fi.send(new EnigmaHttpCallback() {

			@Override
			public void onSuccess(String result) {
				BaseData data = JSONObject.parseObject(result, BaseData.class);
			}

			@Override
			public void onFailure(String msg) {

			}
		});
	}

	public void messageCount() {
		MessageCountRequest mcr = new MessageCountRequest();
		mcr.clearCache();
		mcr.send(new EnigmaHttpCallback() {
			@Override
			public void onSuccess(String result) {
				MessageCountVo mcv = JSONObject.parseObject(result,
						MessageCountVo.class);
				if (mcv.getResult() == 0) {
					if (mcv.getActivity() != null
							&& !mcv.getActivity().equals("0")) {
						btn_activitymessage.setVisibility(View.VISIBLE);
						// The server sends counts as strings; Integer.parseInt throws
						// NumberFormatException on any non-numeric value.
						ActivityMessage = Integer.parseInt(mcv.getActivity());
						btn_activitymessage.setText(ActivityMessage + "");
					} else if (ActivityMessage == 0) {
						btn_activitymessage.setVisibility(View.GONE);
					}
					if (mcv.getComment() != null && !mcv.getComment().equals("0")) {
						btn_comments.setVisibility(View.VISIBLE);
						COMMENTS = Integer.parseInt(mcv.getComment());
						btn_comments.setText(COMMENTS + "");
					} else if (COMMENTS == 0) {
						btn_comments.setVisibility(View.GONE);
					}
					if (mcv.getLetter() != null && !mcv.getLetter().equals("0")) {
						letter.setVisibility(View.VISIBLE);
						LETTER = Integer.parseInt(mcv.getLetter());
						letter.setText(LETTER + "");
					} else if (LETTER == 0) {
						letter.setVisibility(View.GONE);
					}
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
		if(!hidden){
			// onHiddenChanged fires only on show or hide transactions, not on the first add, so
			// onResume and onLoadDatas cover the other cases.
			messageCount();
			request();
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.information_rl_activitymessage:
			// The "index" extra picks the list: 1 for activity messages, 2 for comments.
			startActivity(new Intent(mActivity, CommnetsListActivity.class)
					.putExtra("index", 1));
			break;
		case R.id.information_rl_comments:
			startActivity(new Intent(mActivity, CommnetsListActivity.class)
					.putExtra("index", 2));
			break;
		case R.id.information_rl_directmessages:
			startActivity(new Intent(mActivity,
					GetPersonalLetterSelfishListActivity.class));
			break;
		case R.id.information_rl_systeminforms:
			startActivity(new Intent(mActivity,
					SystemInformationActivity.class));
			break;
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		System.out.println("onResume");
		// Runs on each return to this screen, so counts cleared elsewhere are refreshed here.
		messageCount();
	}
}
