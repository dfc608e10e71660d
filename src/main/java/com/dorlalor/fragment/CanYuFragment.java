/*
 * Shows a paged list of participated items with pull-to-refresh, load-more and a collect toggle
 * per row. onRefresh resets the offset and empties both lists, then sendPartinListRequest fetches
 * one page. On success it appends the page and chains sendRewardListRequest, which rebuilds
 * collectionList, stops the pull indicators and redraws the adapter. A collect click checks
 * collectionList to choose between adding and deleting, and a successful change triggers onRefresh
 * so the list reloads from the first page.
 */
package com.dorlalor.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.alibaba.fastjson.JSON;
import com.dorlalor.adapter.CanYuAdapter;
import com.dorlalor.edu.R;
import com.dorlalor.edu.RewardDetailsActivity;
import com.dorlalor.http.AddCollectionRequest;
import com.dorlalor.http.CollectionDeleteRequest;
import com.dorlalor.http.EnigmaHttpCallback;
import com.dorlalor.http.GetRewardListRequest;
import com.dorlalor.http.ParticipantListRequest;
import com.dorlalor.utils.CommonUtil;
import com.dorlalor.utils.GetToast;
import com.dorlalor.vo.BaseData;
import com.dorlalor.vo.PartinListVo;
import com.dorlalor.vo.RewardListVo;

import java.util.ArrayList;
import java.util.List;

import me.maxwin.view.XListView;

public class CanYuFragment extends Fragment implements XListView.IXListViewListener {
	private XListView mXListView;
	private CanYuAdapter mCanYuAdapter;
	/**
	 * Offset of the first item requested; count is the page size, set to 10 in initView.
	 */
	private int skip;
	private int count;
	private int indexCount;
	private PartinListVo mPartinListVo;
	/**
	 * Ids the adapter shows as collected, shared by reference with CanYuAdapter and refilled from
	 * the reward-list reply.
	 */
	private List<String> collectionList;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_canyu, container, false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		initView();
	}

	private void initView() {
		skip = 0;
		count = 10;
		mPartinListVo = new PartinListVo();
		collectionList = new ArrayList<String>();
		mCanYuAdapter = new CanYuAdapter(mPartinListVo, collectionList,
				getActivity());
		mXListView = (XListView) getView().findViewById(R.id.xl_canyu);
		mCanYuAdapter.setOnClickListener(onClickListener);
		mXListView.setPullLoadEnable(true);
		mXListView.setPullRefreshEnable(true);
		mXListView.setXListViewListener(this);
		mXListView.setOnItemClickListener(onItemClickListener);
		mXListView.setAdapter(mCanYuAdapter);
		// The first page is requested as soon as the list is wired up.
		onRefresh();
	}

	protected void sendAddCollectionRequest(String id) {
		AddCollectionRequest mAddCollectionRequest = new AddCollectionRequest();
		mAddCollectionRequest.clearCache();
		mAddCollectionRequest.send(id, new EnigmaHttpCallback() {
			
			@Override
			public void onSuccess(String result) {
				BaseData baseData = JSON.parseObject(result, BaseData.class);
				if (baseData.getResult() == 0) {
					new GetToast(getActivity()).showToast("收藏成功");
					// Reloads from offset 0 so the collected marks match the server after the
					// change.
					onRefresh();
				}
			}
			
			@Override
			public void onFailure(String msg) {
			}

		});
	}

	protected void sendCollectionDeleteRequest(String id) {
		CollectionDeleteRequest mCollectionDeleteRequest = new CollectionDeleteRequest();
		mCollectionDeleteRequest.clearCache();
		mCollectionDeleteRequest.send(id, new EnigmaHttpCallback(){

			@Override
			public void onSuccess(String result) {
				BaseData baseData = JSON.parseObject(result, BaseData.class);
				if (baseData.getResult() == 0) {
					new GetToast(getActivity()).showToast("取消收藏成功");
					onRefresh();
				}
			}

			@Override
			public void onFailure(String msg) {
			}
			
		});
	}
	
	private void sendPartinListRequest() {
		ParticipantListRequest mParticipantListRequest = new ParticipantListRequest();
		mParticipantListRequest.send(skip,count, new EnigmaHttpCallback() {

			@Override
			public void onSuccess(String result) {
				PartinListVo mListVo = JSON.parseObject(result, PartinListVo.class);
				// A non-zero result leaves the list as it was, and the pull indicators keep
				// spinning because only the reward callback and a failure stop them.
				if (mListVo.getResult() == 0) {
					mPartinListVo.addAll(mListVo);
					// The collected ids are re-fetched after every page, so newly appended rows
					// also get correct marks.
					sendRewardListRequest();
				}
			}

			@Override
			public void onFailure(String msg) {				
				new GetToast(getActivity()).showToast("获取失败,请稍后重试");
				mXListView.stopRefresh();
				mXListView.stopLoadMore();
			}
		});
	}
	
	private void sendRewardListRequest() {
		// A return of 0 is treated as no network; on that branch only a toast is shown and the
		// pull indicators are left as they are.
		if (CommonUtil.isNetworkAvailable(getActivity()) != 0) {
			GetRewardListRequest mGetRewardListRequest = new GetRewardListRequest();
			mGetRewardListRequest.send(0, 100, 0, "", -1,
					new EnigmaHttpCallback() {

						@Override
						public void onSuccess(String result) {
							RewardListVo mRewardListVo = JSON.parseObject(
									result, RewardListVo.class);
							if(mRewardListVo.getResult() == 0){
								// Cleared right before addAll, so the reply replaces the ids
								// rather than adding to them.
								collectionList.clear();
								mXListView.stopRefresh();
								mXListView.stopLoadMore();
								collectionList.addAll(mRewardListVo.getCollect());
								mCanYuAdapter.notifyDataSetChanged();
							}
						}

						@Override
						public void onFailure(String msg) {
							new GetToast(getActivity()).showToast("获取失败,请稍后重试");
							mXListView.stopRefresh();
							mXListView.stopLoadMore();
						}
					});
		} else {
			new GetToast(getActivity()).showToast("无法连接网络,请稍后重试");
		}

	}


	private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
				long arg3) {
			// XListView places its refresh header at position 0, so row position 1 maps to index
			// 0; only items with missiontype 1 open the detail screen.
			if (mPartinListVo.get(arg2 - 1).getMissiontype() == 1) {
				String id = mPartinListVo.get(arg2 - 1).getId();// 动态ID
				int joinNumber = mPartinListVo.get(arg2 - 1).getMember().size();// 参加人数
				String userid = mPartinListVo.get(arg2 - 1).getUserid();// 发布者ID
				boolean isJoin = true;
				Intent intent = new Intent(getActivity(),
						RewardDetailsActivity.class);
				intent.putExtra("id", id);
				intent.putExtra("number", joinNumber);
				intent.putExtra("userid", userid);
				// "isjoin" is always true when opened from this list.
				intent.putExtra("isjoin", isJoin);
				getActivity().startActivity(intent);
			}
		}
	};
	
	private CanYuAdapter.OnClickListener onClickListener = new CanYuAdapter.OnClickListener() {

		@Override
		public void onShowAbilityComment(int pos, String id) {
		}

		@Override
		public void onShowAbilityCollect(int pos, String id) {
			// Presence of the id decides the request: a collected id is deleted, any other is
			// added; onRewardCollect below follows the same rule.
			if (collectionList.contains(id)) {
				sendCollectionDeleteRequest(id);
			} else {
				sendAddCollectionRequest(id);
			}
		}

		@Override
		public void onShowAbilityShare(int pos, String id) {
		}

		@Override
		public void onShowAbilityDaShang(int pos, String id, String nickname) {
		}

		@Override
		public void onRewardCollect(int pos, String id) {
			if (collectionList.contains(id)) {
				sendCollectionDeleteRequest(id);
			} else {
				sendAddCollectionRequest(id);
			}
		}

		@Override
		public void onRewardShare(int pos, String id) {
		}
	};

	@Override
	public void onRefresh() {
		skip = 0;
		mPartinListVo.clear();
		collectionList.clear();
		mPartinListVo.clear();
		// The adapter is notified right after clearing, so the old rows disappear before the new
		// page arrives.
		mCanYuAdapter.notifyDataSetChanged();
		sendPartinListRequest();
	}

	@Override
	public void onLoadMore() {
		// The offset equals the rows already held, e.g. with 20 rows loaded the request asks for
		// skip 20, count 10.
		skip = mPartinListVo.size();
		sendPartinListRequest();
	}
}
