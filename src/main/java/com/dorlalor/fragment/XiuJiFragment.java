/*
 * Shows a paged, pull-to-refresh list of ability entries and lets the user open or delete one.
 * onActivityCreated builds the list view and adapter over one shared ShowAbilityListVo, then calls
 * onRefresh, which empties that list and requests the first page. onLoadMore requests the next
 * page, starting after the rows already held. Each successful reply is appended to the same list
 * and the adapter is notified. A tap opens ShowSkillDetailsActivity for the row; a long press asks
 * for confirmation, sends a delete request and removes the row once the server reports success.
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
import com.dorlalor.adapter.XiuJiAdapter;
import com.dorlalor.edu.R;
import com.dorlalor.edu.ShowSkillDetailsActivity;
import com.dorlalor.http.DeleteMissionRequest;
import com.dorlalor.http.EnigmaHttpCallback;
import com.dorlalor.http.ShowAbilityListRequest;
import com.dorlalor.utils.CommonUtil;
import com.dorlalor.utils.DataConstant;
import com.dorlalor.utils.GetToast;
import com.dorlalor.vo.ShowAbilityListVo;

import me.maxwin.view.XListView;

public class XiuJiFragment extends Fragment implements View.OnClickListener,XListView.IXListViewListener{
	private XiuJiAdapter mXiuJiAdapter;
	private XListView mXiuJiXListView;
	/**
	 * skip is the offset of the next page and count its size; both go out with every list request.
	 */
	private int skip, count,indexCount;
	private ShowAbilityListVo addList;
	/**
	 * Fragment arguments: when null the request gets 1 and an empty id, otherwise 2 and the
	 * argument "id".
	 */
	private Bundle data;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_xiuji, container, false);
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		initView();
	}

	private void initView() {
		data=getArguments();
		count=10;
		// The list and adapter must exist before the onRefresh call at the end of this method,
		// because onRefresh clears the list and notifies the adapter.
		addList=new ShowAbilityListVo();
		mXiuJiAdapter=new XiuJiAdapter(addList,getActivity());
		mXiuJiXListView=(XListView) getView().findViewById(R.id.xl_xiuji);
		mXiuJiXListView.setAdapter(mXiuJiAdapter);
		mXiuJiXListView.setPullLoadEnable(true);
	    mXiuJiXListView.setPullRefreshEnable(true);
	    mXiuJiXListView.setXListViewListener(this);
	    mXiuJiXListView.setOnItemClickListener(onItemClickListener);
	    mXiuJiXListView.setOnItemLongClickListener(onItemLongClickListener);
		onRefresh();
	}
	/**
	 * 获取数据
	 */
	private void sendShowAbilityListRequest() {
		if(CommonUtil.isNetworkAvailable(getActivity())!=0){
			ShowAbilityListRequest mShowAbilityListRequest=new ShowAbilityListRequest();
			mShowAbilityListRequest.clearCache();
			mShowAbilityListRequest.send(5, 10, DataConstant.MY_CURRENT_LOC, skip, count, data==null?1:2, data==null?"":data.getString("id"), -1, new EnigmaHttpCallback(){
				
				@Override
				public void onSuccess(String result) {
					ShowAbilityListVo mShowAbilityListVo=JSON.parseObject(result, ShowAbilityListVo.class);
					// Rows are appended only when result is 0.
					if(mShowAbilityListVo.getResult()==0){
						mXiuJiXListView.stopRefresh();
						mXiuJiXListView.stopLoadMore();
						// Appending rather than replacing is what makes paging work: onRefresh has
						// already emptied the list, while onLoadMore keeps the earlier pages.
						addList.addAll(mShowAbilityListVo);
						mXiuJiAdapter.notifyDataSetChanged();
					}
				}
				
				@Override
				public void onFailure(String msg) {
					
					// On failure the list is left as it was, and only the pull indicators are
					// reset so the user can pull again.
					mXiuJiXListView.stopRefresh();
					mXiuJiXListView.stopLoadMore();
				}
			});
		}else{
			new GetToast(getActivity()).showToast("无法连接网络,请稍后重试");
		}
	}
	private AdapterView.OnItemClickListener onItemClickListener=new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view,
				int position, long rowId) {
			// The list position counts the pull-to-refresh header at position 0, so position-1 is
			// the matching row index in addList.
			String id = addList.get(position-1).getId();
        	String userid=addList.get(position-1).getUserid();
        	Intent intent = new Intent(getActivity(),ShowSkillDetailsActivity.class);  
        	intent.putExtra("id", id);  
        	intent.putExtra("userid", userid);
        	getActivity().startActivity(intent); 
			
		}
	};
    AdapterView.OnItemLongClickListener onItemLongClickListener=new AdapterView.OnItemLongClickListener() {
		
		@Override
		public boolean onItemLongClick(AdapterView<?> parent, View view,
				int position, long id) {
			// The row index is captured now and used later to remove the row, after the server
			// confirms the delete.
			DeleteMission(addList.get(position-1).getId(),position-1);
			return true;
		}
		
		 private void DeleteMission(final String id,final int position){
     	    	
     	        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
     	        builder.setMessage("确定要删除此条秀技吗?");
     	        builder.setTitle("提示");

     	        DialogInterface.OnClickListener clickListener=new DialogInterface.OnClickListener() {
     				
     				@Override
     				public void onClick(DialogInterface dialog, int which) {
     					// Both buttons share this listener, so the cancel button does nothing.
     					if(which==DialogInterface.BUTTON_POSITIVE){
     	    	    		  DeleteMissionRequest deleteMissionRequest=new DeleteMissionRequest();
     	    	    		  deleteMissionRequest.send(id,new EnigmaHttpCallback(){

     	    						@Override
     	    						public void onSuccess(String result) {
     	    							
     	    							// The row is removed by the index captured at long-press
     	    							// time, and only after the server reports success, so a
     	    							// failed delete keeps the row on screen.
     	    							addList.remove(position);
     	    							mXiuJiAdapter.notifyDataSetChanged();
     	    						}

     	    						@Override
     	    						public void onFailure(String msg) {
     	    							System.out.println();
     	    							System.out.println();
     	    							System.out.println();
     	    							System.out.println();
     	    							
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
	@Override
	public void onClick(View v) {
	}

	/**
	 * 下拉刷新
	 */
	@Override
	public void onRefresh() {
		// Resetting the offset and dropping every row lets the response rebuild the list from the
		// first page.
		skip=0;
		addList.clear();
		mXiuJiAdapter.notifyDataSetChanged();
		sendShowAbilityListRequest();
	}
    /**
     * 上拉加载更多
     */
	@Override
	public void onLoadMore() {
		// The next page starts after the rows already loaded: with 20 rows held, skip becomes 20
		// and, with count 10, the request covers rows 20 to 29.
		skip=addList.size();
		sendShowAbilityListRequest();
	}
	
}
