/*
 * Shows the user's collected items in a paged pull list and handles the buttons on each row.
 * onActivityCreated runs initView, which starts with onRefresh, and then creates the WeChat API
 * object. sendCollectionListRequest appends each page with result 0 to mPartinListVo, which the
 * adapter draws, and adds that page's joined ids to partinList. Row buttons reach the adapter's
 * OnClickListener. Share opens a popup that sends a web page to a WeChat chat or to moments. The
 * reward and join buttons open other activities, and the collect button removes the item and
 * reloads the list. Tapping a row opens skill or reward details, depending on its mission type.
 */
package com.dorlalor.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.alibaba.fastjson.JSON;
import com.dorlalor.adapter.ShouCangAdapter;
import com.dorlalor.edu.PlayRewardActivity;
import com.dorlalor.edu.RewardDetailsActivity;
import com.dorlalor.edu.RewardParticipateActivity;
import com.dorlalor.edu.ShowSkillDetailsActivity;
import com.dorlalor.http.CollectionDeleteRequest;
import com.dorlalor.http.CollectionListRequest;
import com.dorlalor.http.EnigmaHttp;
import com.dorlalor.http.EnigmaHttpCallback;
import com.dorlalor.utils.GetToast;
import com.dorlalor.utils.ShareWechat;
import com.dorlalor.view.FenXiangInf;
import com.dorlalor.view.FenXiangPopupWindow;
import com.dorlalor.vo.BaseData;
import com.dorlalor.vo.PartinListVo;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.ArrayList;
import java.util.List;

import me.maxwin.R;
import me.maxwin.view.XListView;

// 收藏列表

public class ShouCangFragment extends Fragment implements View.OnClickListener,
		XListView.IXListViewListener {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(com.dorlalor.edu.R.layout.fragmen_collection_list, container,
				false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		initView();
		// api is set after initView has sent the first list request; it is only read inside the
		// share callbacks, when the user taps share.
		api = WXAPIFactory.createWXAPI(getActivity(), "YOUR_WECHAT_APP_ID");
		api.registerApp("YOUR_WECHAT_APP_ID");
	}

	private XListView mXListView;
	/**
	 * skip is the offset of the next page and count its size, set to 10 in initView.
	 */
	private int skip;
	private int count;
	private IWXAPI api;

	private PartinListVo mPartinListVo;
	private ShouCangAdapter mShouCangAdapter;
	FenXiangPopupWindow fenxiang;

	private void initView() {
		skip = 0;
		count = 10;
		mPartinListVo = new PartinListVo();

		// partinList collects the ids from each page's getPartin(). onRewardJoin and the row click
		// check it to decide whether the user has already joined a reward.
		partinList = new ArrayList<String>();
		mShouCangAdapter = new ShouCangAdapter(mPartinListVo, getActivity());
		mXListView = (XListView) getView().findViewById(com.dorlalor.edu.R.id.xl_collection);
		mShouCangAdapter.setOnClickListener(onClickListener);
		mXListView.setPullLoadEnable(true);
		mXListView.setPullRefreshEnable(true);
		mXListView.setXListViewListener(this);
		mXListView.setOnItemClickListener(onItemClickListener);
		mXListView.setAdapter(mShouCangAdapter);
		onRefresh();
	}

	protected void sendCollectionDeleteRequest(String id) {
		CollectionDeleteRequest mCollectionDeleteRequest = new CollectionDeleteRequest();
		mCollectionDeleteRequest.clearCache();
		mCollectionDeleteRequest.send(id, new EnigmaHttpCallback() {
			@Override
			public void onSuccess(String result) {
				BaseData baseData = JSON.parseObject(result, BaseData.class);
				// Only result 0 shows the toast and reloads from offset 0, so the removed item
				// leaves the list.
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

	private void sendCollectionListRequest() {
		CollectionListRequest mCollectionListRequest = new CollectionListRequest();
		mCollectionListRequest.send(skip, count, new EnigmaHttpCallback() {
			@Override
			public void onSuccess(String result) {
				PartinListVo mListVo = JSON.parseObject(result,
						PartinListVo.class);
				// On result 0 the page goes into mPartinListVo for display, and its joined ids go
				// into partinList for the join checks.
				if (mListVo.getResult() == 0) {

					mXListView.stopRefresh();
					mXListView.stopLoadMore();
					mPartinListVo.addAll(mListVo);
					partinList.addAll(mListVo.getPartin());
					mShouCangAdapter.notifyDataSetChanged();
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

	/**
	 * isJoin is overwritten on each reward row click and passed on as the "isjoin" extra.
	 */
	boolean isJoin = false;
	private ShouCangAdapter.OnClickListener onClickListener = new ShouCangAdapter.OnClickListener() {

		@Override
		public void onShowAbilityShare(int pos, final String id) {
			fenxiang = new FenXiangPopupWindow(getActivity(), new FenXiangInf() {

				@Override
				public void weixin() {
					new GetToast(getActivity()).showToast("即将跳转到微信分享");
					// The skill share page lives under EnigmaHttp.baseUrl and is keyed by the item
					// id. false sends it to a chat, while the moments callback below passes true.
					ShareWechat.shareWebPage(getActivity(), api,
							EnigmaHttp.baseUrl + "/XiujiShare.html?id=" + id,
							false, R.drawable.ic_launcher, "达赏",
							"我在达赏中转发了一条秀技内容,快来看看吧");
					fenxiang.dismiss();

				}

				@Override
				public void penyouquan() {
					new GetToast(getActivity()).showToast("即将跳转到微信朋友圈分享");
					ShareWechat.shareWebPage(getActivity(), api,
							EnigmaHttp.baseUrl + "/XiujiShare.html?id=" + id,
							true, R.drawable.ic_launcher,
							"我在达赏中转发了一条秀技内容,快来看看吧",
							"我在达赏中转发了一条秀技内容,快来看看吧");
					fenxiang.dismiss();

				}
			});
			// The popup is shown at the bottom centre, anchored to the view found by id
			// tv_show_ability_share in this fragment's layout.
			fenxiang.showAtLocation((View) getView().findViewById(
					com.dorlalor.edu.R.id.tv_show_ability_share),
					Gravity.BOTTOM + Gravity.CENTER_HORIZONTAL, 0, 0);

		}

		@Override
		public void onShowAbilityDaShang(int pos, String id,
				String nickname, boolean isOwn) {
			if (isOwn) {
				new GetToast(getActivity()).showToast("不能打赏自己的秀技");
			} else {
				Intent intent = new Intent(getActivity(),
						PlayRewardActivity.class);
				intent.putExtra("id", id);
				intent.putExtra("name", nickname);
				getActivity().startActivity(intent);
			}
		}

		@Override
		public void onShowAbilityComment(int pos, String id) {
			Intent intent = new Intent(getActivity(),
					ShowSkillDetailsActivity.class);
			intent.putExtra("id", id);
			getActivity().startActivity(intent);

		}

		@Override
		public void onShowAbilityCollect(int pos, String id) {
			sendCollectionDeleteRequest(id);

		}

		@Override
		public void onRewardShare(int pos, final String id) {

			fenxiang = new FenXiangPopupWindow(getActivity(), new FenXiangInf() {

				@Override
				public void weixin() {
					new GetToast(getActivity()).showToast("微信分享");
					// Reward shares build the link from basePicUrl and the XuanshangShare page
					// instead of the skill page.
					ShareWechat.shareWebPage(getActivity(), api,
							EnigmaHttp.basePicUrl + "/XuanshangShare.html?id="
									+ id, false, R.drawable.ic_launcher, "达赏",
							"我在达赏中转发了一条悬赏内容,快来参与领赏吧");
				}

				@Override
				public void penyouquan() {

					new GetToast(getActivity()).showToast("分享到朋友圈");
					ShareWechat.shareWebPage(getActivity(), api,
							EnigmaHttp.basePicUrl + "/XuanshangShare.html?id="
									+ id, true, R.drawable.ic_launcher,
							"达赏,我在达赏中转发了一条悬赏内容,快来参与领赏吧",
							"我在达赏中转发了一条悬赏内容,快来参与领赏吧");
				}
			});
			fenxiang.showAtLocation((View) getView().findViewById(
					com.dorlalor.edu.R.id.tv_reward_share),
					Gravity.BOTTOM + Gravity.CENTER_HORIZONTAL, 0, 0);

		}

		@Override
		public void onRewardJoin(int pos, String id, String nickname,
				boolean isOver, boolean isOwn) {

			// Checks run in this order: own reward, then already joined, then ended. Example: a
			// reward the user joined that has also ended shows the duplicate message, not the
			// ended one.
			if (isOwn) {
				new GetToast(getActivity()).showToast("不能参与自己的悬赏");
			} else if (partinList.contains(id)) {
				new GetToast(getActivity()).showToast("不能重复参与");
			} else if (!isOver) {
				Intent intent = new Intent(getActivity(),
						RewardParticipateActivity.class);
				intent.putExtra("id", id);
				intent.putExtra("name", nickname);
				// The participation screen is started through the host activity for a result, with
				// request code 1.
				getActivity().startActivityForResult(intent, 1);
			} else {
				new GetToast(getActivity()).showToast("此悬赏已结束,不能再参与");
			}

		}

		@Override
		public void onRewardCollect(int pos, String id) {

			sendCollectionDeleteRequest(id);

		}
	};
	private List<String> partinList;

	private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long rowId) {
			// The list's header row takes position 0, so position 1 maps to element 0 of
			// mPartinListVo.
			if (mPartinListVo.get(position - 1).getMissiontype() == 0) {
				String id = mPartinListVo.get(position - 1).getId();
				String userId = mPartinListVo.get(position - 1).getUserid();
				Intent intent = new Intent(getActivity(),
						ShowSkillDetailsActivity.class);
				intent.putExtra("id", id);
				intent.putExtra("userid", userId);
				getActivity().startActivity(intent);
			}
			// Missiontype 0 opens skill details and 1 opens reward details; any other type does
			// nothing.
			if (mPartinListVo.get(position - 1).getMissiontype() == 1) {

				String id = mPartinListVo.get(position - 1).getId();
				String userid = mPartinListVo.get(position - 1).getUserid();

				// The participant count sent as "number" is the size of the item's member list.
				int joinNumber = mPartinListVo.get(position - 1).getMember()
						.size();
				if (partinList.contains(id)) {
					isJoin = true;
				} else {
					isJoin = false;
				}

				Intent intent = new Intent(getActivity(),
						RewardDetailsActivity.class);
				intent.putExtra("id", id);
				intent.putExtra("number", joinNumber);
				intent.putExtra("userid", userid);
				intent.putExtra("isjoin", isJoin);
				getActivity().startActivity(intent);

			}
		}

	};


	@Override
	public void onRefresh() {
		skip = 0;
		mPartinListVo.clear();
		// The list is emptied and the adapter told before the request, so no removed rows stay on
		// screen while the first page loads.
		mShouCangAdapter.notifyDataSetChanged();
		sendCollectionListRequest();
	}

	@Override
	public void onLoadMore() {
		// Example: with 10 rows loaded, the next request asks from offset 10.
		skip = mPartinListVo.size();
		sendCollectionListRequest();

	}

	@Override
	public void onClick(View v) {

	}
}
