/*
 * Builds the messages screen, whose four rows open activity messages, comments, direct messages
 * and system information. onLoadDatas sets the top bar, creates the local InfoDao and fetches new
 * direct messages, and onResume fetches them again. The reply callback uses mLetterSelfishListVo
 * and dao, so onLoadDatas must have run before a reply arrives. Each successful reply is appended
 * to mLetterSelfishListVo and synced into the local database. A known sender gets its list row
 * updated, plus the message inserted when its content or time is not stored yet. A new sender gets
 * a list row and the message.
 */
package com.dorlalor.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.RelativeLayout;

import com.alibaba.fastjson.JSON;
import com.dorlalor.edu.CommnetsListActivity;
import com.dorlalor.edu.GetPersonalLetterSelfishListActivity;
import com.dorlalor.edu.R;
import com.dorlalor.edu.SystemInformationActivity;
import com.dorlalor.http.EnigmaHttpCallback;
import com.dorlalor.http.GetPersonalNewLetterSelfishRequest;
import com.dorlalor.sqlite.InfoDao;
import com.dorlalor.vo.PersonalLetterSelfishItemVo;
import com.dorlalor.vo.PersonalLetterSelfishListVo;

import java.util.ArrayList;
import java.util.List;

public class WhiteFragment extends BaseFragment implements
		android.view.View.OnClickListener {

	private RelativeLayout rl_activitymessage;
	private RelativeLayout rl_directmessages;
	private RelativeLayout rl_comments;
	private RelativeLayout rl_systeminforms;

	/**
	 * Successful replies are only appended here, never removed, so each sync pass walks every
	 * message received since onLoadDatas created it.
	 */
	private PersonalLetterSelfishListVo mLetterSelfishListVo;
	private InfoDao dao;

	@Override
	protected int getViewId() {
		return R.layout.fragment_information;
	}

	@Override
	protected void onEvent(View view) {

	}

	@Override
	protected void initViews() {
		rl_activitymessage = (RelativeLayout) getView().findViewById(
				R.id.information_rl_activitymessage);
		rl_comments = (RelativeLayout) getView().findViewById(
				R.id.information_rl_comments);
		rl_directmessages = (RelativeLayout) getView().findViewById(
				R.id.information_rl_directmessages);
		rl_systeminforms = (RelativeLayout) getView().findViewById(
				R.id.information_rl_systeminforms);
		rl_activitymessage.setOnClickListener(this);
		rl_systeminforms.setOnClickListener(this);
		rl_comments.setOnClickListener(this);
		rl_directmessages.setOnClickListener(this);

	}

	@Override
	protected void onLoadDatas() {
		setTopBarTitle("消息");

		getTopBarLeftView().setVisibility(View.INVISIBLE);
		mLetterSelfishListVo = new PersonalLetterSelfishListVo();
		dao = new InfoDao(getActivity());
		sendGetGPNletterRequest();
	}

	private void sendGetGPNletterRequest() {

		GetPersonalNewLetterSelfishRequest mRequest = new GetPersonalNewLetterSelfishRequest();
		mRequest.send(new EnigmaHttpCallback() {
			@Override
			public void onSuccess(String result) {
				PersonalLetterSelfishListVo letterSelfishListVo = JSON
						.parseObject(result, PersonalLetterSelfishListVo.class);
				if (letterSelfishListVo.getResult() == 0) {
					mLetterSelfishListVo.addAll(letterSelfishListVo);

					List<PersonalLetterSelfishItemVo> queryAll = dao
							.queryAll();
					List<String> liStrings = new ArrayList<String>();
					List<String> listContent = new ArrayList<String>();
					List<Long> listTime = new ArrayList<Long>();
					// Stored sender ids, contents and times are read once, before the loop. A sender
					// whose row is inserted during this pass is added to the ids, so later items
					// from that sender update the row instead of inserting another.
					for (int j = 0; j < queryAll.size(); j++) {
						liStrings.add(queryAll.get(j).getSendid());
						listContent.add(queryAll.get(j).getContent());
						listTime.add(queryAll.get(j).getTime());
					}
					if (mLetterSelfishListVo != null
							&& mLetterSelfishListVo.size() != 0) {
						for (int i = 0; i < mLetterSelfishListVo.size(); i++) {
							if (liStrings.contains(mLetterSelfishListVo.get(i)
									.getSendid())) {
								dao.updateInfoList(mLetterSelfishListVo.get(i));
								// Content and time are each matched against all stored messages,
								// not per sender. Example: stored content "hi" at time 100; an
								// incoming "hi" at time 200 is inserted because 200 is not in
								// listTime.
								if (!listContent.contains(mLetterSelfishListVo
										.get(i).getContent())
										|| !listTime
												.contains(mLetterSelfishListVo
														.get(i).getTime())) {
									dao.insertInfo(mLetterSelfishListVo.get(i));
								}
							}
							// For a new sender, a list row and the message are inserted; no message
							// of that sender is stored yet.
							if (!liStrings.contains(mLetterSelfishListVo.get(i)
									.getSendid())) {
								dao.insertInfoList(mLetterSelfishListVo.get(i));
								liStrings.add(mLetterSelfishListVo.get(i).getSendid());
								dao.insertInfo(mLetterSelfishListVo.get(i));
							}
						}
					}

				}
			}

			@Override
			public void onFailure(String msg) {

			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.information_rl_activitymessage:
			// The activity-message and comment rows open the same activity and differ only by the
			// index extra, 1 or 2.
			startActivity(new Intent(mActivity,
					CommnetsListActivity.class).putExtra("index", 1));
			break;
		case R.id.information_rl_comments:
			startActivity(new Intent(mActivity,
					CommnetsListActivity.class).putExtra("index", 2));
			break;
		case R.id.information_rl_directmessages:
			startActivity(new Intent(mActivity,
					GetPersonalLetterSelfishListActivity.class));
			break;
		case R.id.information_rl_systeminforms:
			startActivity(new Intent(mActivity, SystemInformationActivity.class));
			break;
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Fetching on every resume syncs direct messages that arrived while another screen was
		// shown.
		sendGetGPNletterRequest();

	}


}
