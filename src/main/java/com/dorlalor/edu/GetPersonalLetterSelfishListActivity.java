/*
 * Shows the private-message list by merging server messages into a local database. On load it
 * resets InformationFragment.LETTER to 0, creates the DAO and an empty list bound to the adapter,
 * and requests new messages. On success the server items are compared with stored rows by sender
 * id, content and time, missing or changed data is written through the DAO, and the whole stored
 * set is re-queried, appended to the displayed list and scrolled to its end. Tapping a row opens
 * the conversation screen for that sender.
 */
package com.dorlalor.edu;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.alibaba.fastjson.JSON;
import com.dorlalor.adapter.GetPersonalLetterSelfishListAdapter;
import com.dorlalor.fragment.InformationFragment;
import com.dorlalor.http.EnigmaHttpCallback;
import com.dorlalor.http.GetPersonalNewLetterSelfishRequest;
import com.dorlalor.sqlite.InfoDao;
import com.dorlalor.utils.ArtSharedPreferences;
import com.dorlalor.vo.PersonalLetterSelfishItemVo;
import com.dorlalor.vo.PersonalLetterSelfishListVo;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import me.maxwin.view.XListView;

public class GetPersonalLetterSelfishListActivity extends BaseActivity implements XListView.IXListViewListener{
	private XListView mXListView;
	/**
	 * The list bound to the adapter; it is filled from the database query, not directly from the
	 * server response.
	 */
	private PersonalLetterSelfishListVo list;
	private GetPersonalLetterSelfishListAdapter mAdapter;
	/**
	 * Keeps accumulating server items across requests, since addAll is called on it for each
	 * successful response.
	 */
	private PersonalLetterSelfishListVo mLetterSelfishListVo;
	private List<PersonalLetterSelfishItemVo> queryInfoAll;
	private InfoDao dao;
	
	@Override
	protected void onLoadDatas() {
		setTopBarTitle("私信");
		InformationFragment.LETTER = 0;
		dao = new InfoDao(this);
		list = new PersonalLetterSelfishListVo();
		mAdapter = new GetPersonalLetterSelfishListAdapter(this, list);
		mXListView.setAdapter(mAdapter);
		mLetterSelfishListVo = new PersonalLetterSelfishListVo();
		onRefresh();
		
		// These run right after the request is sent and before its response arrives, so they act
		// on the list as it is then; the callback scrolls again once data is loaded.
		mXListView.setSelection(mAdapter.getCount() - 1);
		mXListView.setSelection(mXListView.getBottom());
	}
	@Override
	protected int getContentViewId() {
		return R.layout.activity_personal_letter_selfish_list;
	}
	@Override
	protected void initViews() {
		mXListView = (XListView) findViewById(R.id.personal_letter_selfish_list);
		mXListView.setPullLoadEnable(false);
		mXListView.setPullRefreshEnable(false);
		mXListView.setXListViewListener(this);
		
		mXListView.setOnItemClickListener(onItemClickListener);
	}
	AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener(){

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// View position p is mapped to list item p-1, e.g. tapping position 1 opens the sender
			// of item 0.
			startActivity(new Intent(GetPersonalLetterSelfishListActivity. this, SendPersonalInfoActivity.class)
			.putExtra("id", list.get(position-1).getSendid())
			.putExtra("avatar", list.get(position-1).getSendavatar())
			.putExtra("name", list.get(position-1).getSendnickname()));
		}
	};
	
	private void sendGetGPNletterRequest(){
		GetPersonalNewLetterSelfishRequest mRequest = new GetPersonalNewLetterSelfishRequest();
		mRequest.send(new EnigmaHttpCallback() {
			
			@Override
			public void onSuccess(String result) {
				
				PersonalLetterSelfishListVo letterSelfishListVo = JSON
						.parseObject(result, PersonalLetterSelfishListVo.class);
				if (letterSelfishListVo.getResult() == 0) {
					mLetterSelfishListVo.addAll(letterSelfishListVo);
					
					ArtSharedPreferences.readUserId();
					List<PersonalLetterSelfishItemVo> queryAll=dao.queryAll();
					List<String> liStrings=new ArrayList<String>();
					List<String> listContent=new ArrayList<String>();
					List<Long> listTime=new ArrayList<Long>();
					// Builds parallel lists of the stored rows' sender ids, contents and times for
					// the membership checks below.
					for (int j = 0; j < queryAll.size(); j++) {
						liStrings.add(queryAll.get(j).getSendid());
						listContent.add(queryAll.get(j).getContent());
						listTime.add(queryAll.get(j).getTime());
					}
					if (mLetterSelfishListVo!=null&&mLetterSelfishListVo.size()!=0) {
						// 从最后一条往前处理
						int index=mLetterSelfishListVo.size();
						for (int i = 0; i < mLetterSelfishListVo.size(); i++) {
							index=index-1;
							// For a sender already stored, its list entry is updated and the
							// message itself is inserted as well.
							if(liStrings.contains(mLetterSelfishListVo.get(index).getSendid())){
								dao.updateInfoList(mLetterSelfishListVo.get(index));
								// Content and time are each checked against any stored row, not as
								// a pair, so a message is inserted if either value appears in no
								// stored row.
								if (!listContent.contains(mLetterSelfishListVo.get(index).getContent())||!listTime.contains(mLetterSelfishListVo.get(index).getTime())) {
									dao.insertInfo(mLetterSelfishListVo.get(index));
								}
							}
							// For a new sender, the id is recorded right after inserting, so later
							// items from the same sender take the update branch instead.
							if (!liStrings.contains(mLetterSelfishListVo.get(index).getSendid())) {
								dao.insertInfoList(mLetterSelfishListVo.get(index));
								liStrings.add(mLetterSelfishListVo.get(index).getSendid());
								if (!listContent.contains(mLetterSelfishListVo.get(index).getContent())||!listTime.contains(mLetterSelfishListVo.get(index).getTime())) {
									dao.insertInfo(mLetterSelfishListVo.get(index));
								}
							}
						}
					}
					// Reloads every stored row, appends them to the displayed list and scrolls to
					// the last one.
					queryInfoAll=dao.queryAll();
					list.addAll(queryInfoAll);
					mAdapter.notifyDataSetChanged();
					mXListView.setSelection(mAdapter.getCount() - 1);
				}
				
			}
			
			@Override
			public void onFailure(String msg) {
				
			}
		});
	}
	
	
	/**
	 * Refresh only resends the request; pull refresh and load more are disabled in initViews.
	 */
	@Override
	public void onRefresh() {
		sendGetGPNletterRequest();
	}
	
	@Override
	public void onLoadMore() {
		
	}
	
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
