/*
 * Shows a paged list of the users being followed or of the fans, chosen by the "type" extra, and
 * lets the user open a profile or follow and unfollow from a row. onLoadDatas reads the type,
 * builds the shared list and adapter, then calls onRefresh. Pull-to-refresh and load-more both set
 * skip and go through sendCheckRequest, which appends each successful page to the same list the
 * adapter reads. Follow buttons reach onCare through the adapter's listener; onCare then either
 * reloads the whole list or flips one row's state.
 */
package com.dorlalor.edu;

import android.content.Intent;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.dorlalor.adapter.CheckConcernsOrFansListAdapter;
import com.dorlalor.http.AttentionAddRequest;
import com.dorlalor.http.AttentionDeleteRequest;
import com.dorlalor.http.EnigmaHttpCallback;
import com.dorlalor.http.GetListOfConcernsRequest;
import com.dorlalor.http.GetListOfFansRequest;
import com.dorlalor.utils.GetToast;
import com.dorlalor.vo.ListOfConcernsVo;
import com.umeng.analytics.MobclickAgent;

import me.maxwin.view.XListView;

public class CheckConcernsOrFansListActivity extends BaseActivity implements View.OnClickListener,XListView.IXListViewListener{

	/**
	 * skip is the offset of the first row to fetch and count is the page size.
	 */
	private int type,skip,count;//0代表关注，1代表粉丝
	private XListView mXListView;
	private ListOfConcernsVo list;
	private CheckConcernsOrFansListAdapter mAdapter;
	/**
	 * Checked before a fan-mode follow change; it is set and cleared inside the same success
	 * callback.
	 */
	boolean isConnecting = false;
	
	@Override
	protected void onLoadDatas() {
		
		// A missing extra gives 0, the follow list.
		type = getIntent().getIntExtra("type", 0);
		if (type == 0) {
			
			setTopBarTitle("关注");
		}else {
			
			setTopBarTitle("粉丝");
		}
		skip = 0;
		count = 10;
		list = new ListOfConcernsVo();
		// The adapter gets this same list instance, so clearing or appending to list and then
		// notifying updates the view.
		mAdapter = new CheckConcernsOrFansListAdapter(list,CheckConcernsOrFansListActivity.this,type);
		mAdapter.setOnClickListener(onClickListener);
		mXListView.setAdapter(mAdapter);
		// Loads the first page at once.
		onRefresh();
	}

	@Override
	protected int getContentViewId() {
		
		return R.layout.activity_check_concerns_or_fans;
	}

	@Override
	protected void initViews() {
		
		mXListView = (XListView) findViewById(R.id.xlistview);
		mXListView.setPullLoadEnable(true);
		mXListView.setPullRefreshEnable(true);
		mXListView.setXListViewListener(this);
		
	}
	
	/**
	 * Sends one request for the current skip and count; type 0 and type 1 each have a branch, and
	 * any other type sends nothing.
	 */
	private void sendCheckRequest () {
		
//		用户关注的
		if (type == 0) {
			
			GetListOfConcernsRequest mRequest = new GetListOfConcernsRequest();
			mRequest.clearCache();
			mRequest.send(skip, count, new EnigmaHttpCallback() {

				@Override
				public void onSuccess(String result) {
					
					ListOfConcernsVo vo = JSON.parseObject(result,ListOfConcernsVo.class);
					// Both indicators are stopped before the result is checked, so they close even
					// when the server reports a non-zero result.
					mXListView.stopLoadMore();
					mXListView.stopRefresh();
					if (vo.getResult() == 0) {
						
						// Appends rather than replaces; onRefresh has already emptied the list for
						// a fresh load.
						list.addAll(vo);
						mAdapter.notifyDataSetChanged();
					}
				}

				@Override
				public void onFailure(String msg) {
					
					mXListView.stopLoadMore();
					mXListView.stopRefresh();
				}
			});
			
		}
		
		// The fans branch parses into the same ListOfConcernsVo type, so the adapter handles both
		// lists alike.
		if (type == 1) {
			
			GetListOfFansRequest mFansRequest = new GetListOfFansRequest();
			mFansRequest.clearCache();
			mFansRequest.send(skip, count, new EnigmaHttpCallback() {

				@Override
				public void onSuccess(String result) {
					
					ListOfConcernsVo vo = JSON.parseObject(result,ListOfConcernsVo.class);
					mXListView.stopLoadMore();
					mXListView.stopRefresh();
					if (vo.getResult() == 0) {
						
						list.addAll(vo);
						mAdapter.notifyDataSetChanged();
					}
				}

				@Override
				public void onFailure(String msg) {
					
					mXListView.stopLoadMore();
					mXListView.stopRefresh();
				}
			});
			
		}
		
	}

	@Override
	public void onRefresh() {
		
		// Resets the offset and empties the list, then notifies so the old rows vanish before the
		// first page arrives.
		skip = 0;
		list.clear();
		mAdapter.notifyDataSetChanged();
		sendCheckRequest();
		
	}

	@Override
	public void onLoadMore() {
		
		// The offset is the number of rows already held, e.g. after two pages of 10, skip is 20
		// and the next page starts at row 20.
		skip = list.size();
		sendCheckRequest();
		
	}

	@Override
	public void onClick(View v) {
		
	}

	@Override
	protected void onRestart() {
		
		super.onRestart();
		// Reloads from the first page whenever the activity comes back after being stopped, such
		// as on return from MineActivity.
		onRefresh();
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
	
	/**
	 * The adapter calls these with the row position and an id.
	 */
	private CheckConcernsOrFansListAdapter.OnClickListener onClickListener = new CheckConcernsOrFansListAdapter.OnClickListener() {
		
		@Override
		public void onCheck(int pos, String id) {
			
			
			startActivity(new Intent(CheckConcernsOrFansListActivity.this,MineActivity.class).putExtra("id", id));
		}
		
		@Override
		public void onCare(int pos, String id) {
			
			//type == 0 取消关注
			if (type == 0) {
				
				AttentionDeleteRequest mRequest = new AttentionDeleteRequest();
				mRequest.clearCache();
				// The user id comes from the row at pos, not from the id parameter.
				mRequest.send(list.get(pos).getUserid(), new EnigmaHttpCallback() {

					@Override
					public void onSuccess(String result) {
						
						mXListView.stopLoadMore();
						mXListView.stopRefresh();
						
						new GetToast(CheckConcernsOrFansListActivity.this).showToast("取消关注成功");
						// Reloads the whole list from offset 0 instead of editing the one row.
						onRefresh();
					}

					@Override
					public void onFailure(String msg) {
						
						mXListView.stopLoadMore();
						mXListView.stopRefresh();
					}
					
					
				});
				
				
			}
			
			//粉丝情况下
			if(!isConnecting && type == 1) {
				
				//如果没有关注
				if (list.get(pos).getState() == 0) {
					
					// State 0 sends a follow request and state 1 below sends an unfollow; any
					// other state sends nothing. State changes only in the callbacks, so one click
					// sends at most one request.
					AttentionAddRequest mAddRequest = new AttentionAddRequest();
					mAddRequest.clearCache();
					mAddRequest.send(list.get(pos).getUserid(), new EnigmaHttpCallback() {

						@Override
						public void onSuccess(String result) {
							
							isConnecting = true;
							
							new GetToast(CheckConcernsOrFansListActivity.this).showToast("关注成功");
							// The row's state is set locally so it redraws as followed without
							// reloading the list.
							list.get(pos).setState(1);
							mAdapter.notifyDataSetChanged();
							
							isConnecting = false;
						}

						@Override
						public void onFailure(String msg) {
							
						}
					});
				}
				
				//如果是已经关注了
				if (list.get(pos).getState() == 1) {
					
					AttentionDeleteRequest mDeleteRequest = new AttentionDeleteRequest();
					mDeleteRequest.clearCache();
					mDeleteRequest.send(list.get(pos).getUserid(), new EnigmaHttpCallback() {

						@Override
						public void onSuccess(String result) {
							
							isConnecting = true;
							
							// Sets the row back to state 0 so it redraws as not followed.
							list.get(pos).setState(0);
							new GetToast(CheckConcernsOrFansListActivity.this).showToast("取消关注成功");
							mAdapter.notifyDataSetChanged();
							
							isConnecting = false;
						}

						@Override
						public void onFailure(String msg) {
							
						}
					});
				}
				
			}
			
		}
	};
}
