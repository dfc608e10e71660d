/*
 * Shows a paged, pull-to-refresh list of rewards backed by one RewardListVo. A tap opens a detail
 * screen, and a long press deletes a reward after confirmation. initView builds the list and
 * adapter, then onRefresh empties the list and fetches the first page. onLoadMore fetches the next
 * page from the current list size, and every successful reply is appended to the shared list. When
 * the fragment has arguments, their "id" is sent with each list request and passed on to the
 * detail screen.
 */
package com.dorlalor.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.alibaba.fastjson.JSON;
import com.dorlalor.adapter.XuanShangAdapter;
import com.dorlalor.edu.R;
import com.dorlalor.edu.RewardDetailsActivity;
import com.dorlalor.http.DeleteMissionRequest;
import com.dorlalor.http.EnigmaHttpCallback;
import com.dorlalor.http.GetRewardListRequest;
import com.dorlalor.utils.CommonUtil;
import com.dorlalor.utils.GetToast;
import com.dorlalor.vo.RewardListVo;

import java.util.ArrayList;
import java.util.List;

import me.maxwin.view.XListView;

public class XuanShangFragment extends Fragment implements XListView.IXListViewListener{
	private XuanShangAdapter mXuanShangAdapter;
	private XListView mXListView;
	private int skip, count,indexCount;
	private RewardListVo mRewardList;
	private Bundle data;
	/**
	 * Holds the last computed joined flag, which is updated only when RewardFragment.partinList is
	 * not null; otherwise the previous value is sent to the detail screen.
	 */
	private boolean isJoin;
	private List<String> partinList;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_xuanshang, container, false);
	}
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		initView();
	}

	private void initView() {
		data=getArguments();
		skip=0;
		count=10;
		// The list and adapter are created before onRefresh below, which clears and notifies them.
		mRewardList=new RewardListVo();
		partinList=new ArrayList<String>();
	
		mXuanShangAdapter=new XuanShangAdapter(mRewardList,getActivity());
		mXListView=(XListView) getView().findViewById(R.id.xl_xuanshang);
		
		mXListView.setAdapter(mXuanShangAdapter);
		mXListView.setPullLoadEnable(true);
		mXListView.setPullRefreshEnable(true);
		mXListView.setXListViewListener(this);
		
		mXListView.setOnItemClickListener(onItemClickListener);
		mXListView.setOnItemLongClickListener(onItemLongClickListener);
		
		onRefresh();
	}
	
	/**
	 * 获取悬赏列表信息
	 */
	private void sendRewardListRequest() {
		if (CommonUtil.isNetworkAvailable(getActivity()) != 0) {
			GetRewardListRequest mGetRewardListRequest = new GetRewardListRequest();
			mGetRewardListRequest.clearCache();
			// skip and count page the request: skip is 0 after a refresh and the current row count
			// after a load-more. The next two values are 1 and an empty id without arguments, or 2
			// and the argument id with them.
			mGetRewardListRequest.send(skip, count, data==null?1:2, data==null?"":data.getString("id"), -1, new EnigmaHttpCallback() {

				@Override
				public void onSuccess(String result) {
					
					RewardListVo mRewardListVo = JSON.parseObject(result, RewardListVo.class);
					if (mRewardListVo.getResult() == 0) {
						mXListView.stopRefresh();
						mXListView.stopLoadMore();
						// New rows are added after the existing ones, so a load-more keeps earlier
						// pages while a refresh starts from the list that onRefresh emptied.
						mRewardList.addAll(mRewardListVo);
						mXuanShangAdapter.notifyDataSetChanged();
					}

				}

				@Override
				public void onFailure(String msg) {
					// A failed request shows a toast and also stops both pull indicators, so the
					// list can be pulled again.
					new GetToast(getActivity()).showToast("获取数据失败,请稍候重试");
					mXListView.stopRefresh();
					mXListView.stopLoadMore();
				}
			});
		} else {
			new GetToast(getActivity()).showToast("无法连接网络,请稍后重试");
		}
	}
	@Override
	public void onRefresh() {
		skip=0;
		mRewardList.clear();
		mXuanShangAdapter.notifyDataSetChanged();
		sendRewardListRequest();
	}

	@Override
	public void onLoadMore() {
		// With 30 rewards held, skip becomes 30 and the next 10 are requested.
		skip=mRewardList.size();
		sendRewardListRequest();
	}
    
	private AdapterView.OnItemClickListener onItemClickListener=new AdapterView.OnItemClickListener(){
    public void onItemClick(AdapterView<?> parent, View view,int position, long rowId) {
        // position-1 skips the pull-to-refresh header at position 0 of the list.
        String id = mRewardList.get(position-1).getId();
        // The detail screen receives this reward's member count as "number".
        int joinNumber=mRewardList.get(position-1).getMember().size();
        String userid=mRewardList.get(position-1).getUserid();
        int mine=1;
        // The joined state comes from RewardFragment's static list of reward ids: an id found
        // there means the user has joined.
        if (RewardFragment.partinList!=null) {
			if (RewardFragment.partinList.contains(id)) {
				isJoin=true;
			}else {
				isJoin=false;
			}
		}
        Intent intent = new Intent(getActivity(),RewardDetailsActivity.class);  
        intent.putExtra("id", id); 
        intent.putExtra("number", joinNumber);
        intent.putExtra("mine", mine);
        intent.putExtra("userid", userid);
		intent.putExtra("isjoin", isJoin);
		// The id from the arguments is forwarded only when this fragment was given arguments.
		if (data!=null) {
			intent.putExtra("xuanshangid", data.getString("id"));
		}
         getActivity().startActivity(intent);  
        	}  
};  
    AdapterView.OnItemLongClickListener onItemLongClickListener=new AdapterView.OnItemLongClickListener() {
		
		@Override
		public boolean onItemLongClick(AdapterView<?> parent, View view,
				int position, long id) {
			// The index is captured now, and the row is removed by it only after the delete
			// request succeeds.
			DeleteMission(mRewardList.get(position-1).getId(),position-1);
			return true;
		}
		
		 private void DeleteMission(final String id,final int position){
	     	    	
	     	        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
	     	        builder.setMessage("确定要删除此条悬赏吗?");
	     	        builder.setTitle("提示");

	     	        DialogInterface.OnClickListener clickListener=new DialogInterface.OnClickListener() {
	     				
	     				@Override
	     				public void onClick(DialogInterface dialog, int which) {
	     					// Only confirming sends the delete; the cancel button shares this listener
	     					// and does nothing.
	     					if(which==DialogInterface.BUTTON_POSITIVE){
	     	    	    		  DeleteMissionRequest deleteMissionRequest=new DeleteMissionRequest();
	     	    	    		  deleteMissionRequest.send(id,new EnigmaHttpCallback(){

	     	    						@Override
	     	    						public void onSuccess(String result) {
	     	    							
	     	    							// The local list changes only on server success; on
	     	    							// failure the row stays.
	     	    							mRewardList.remove(position);
	     	    							mXuanShangAdapter.notifyDataSetChanged();
	     	    						}

	     	    						@Override
	     	    						public void onFailure(String msg) {
	     	    							
	     	    							
	     	    						}
	     	    	    		  });
	     	    				}
	     					
	     				}
	     			};
	     	        builder.setPositiveButton("确定", clickListener);
	     	        	builder.setNegativeButton("取消", clickListener); 
	     	        
	     	        builder.show();
	     			
	     	    }
	};
	
}
