/*
 * Shows the user's conversation with customer service and sends new messages to it. onLoadDatas
 * needs the views set up by initViews; it loads a word list from the local database, builds the
 * adapter and fetches the newest page. A Timer started in initViews posts to mHandler every 10
 * seconds, and the handler re-fetches the newest page, replacing the list when the newest message
 * differs. Sending masks listed words with *** and, on success, clears the list and fetches the
 * newest page again.
 */
package com.dorlalor.edu;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.alibaba.fastjson.JSON;
import com.dorlalor.adapter.CustomerServiceInfoAdapter;
import com.dorlalor.http.CustomerServiceRequest;
import com.dorlalor.http.EnigmaHttpCallback;
import com.dorlalor.http.SendPersonalLetterSelfishRequest;
import com.dorlalor.sqlite.InfoDao;
import com.dorlalor.utils.ArtSharedPreferences;
import com.dorlalor.vo.SendPersonalLetterSelfishVo;
import com.dorlalor.vo.ServiceInfoListVo;
import com.umeng.analytics.MobclickAgent;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import me.maxwin.view.XListView;

public class CustomerServiceActivity extends BaseActivity implements View.OnClickListener, XListView.IXListViewListener {
	/**
	 * Loaded once from InfoDao in onLoadDatas; each word found in outgoing text is replaced by
	 * ***.
	 */
	private List<String> queryWords;

	private int skip;
	private int count;

	/**
	 * Backing list shared with the adapter; sendInfoRequest empties it, and fetch responses
	 * replace or extend it.
	 */
	private ServiceInfoListVo list;
	private CustomerServiceInfoAdapter mAdapter;
	private ServiceInfoListVo mInfoListVo;
	private String content;
	private XListView mSiList;
	private ImageView mSendBt;
	private EditText mInfoEt;

	@Override
	protected void onLoadDatas() {
		skip = 0;
		count = 10;

		InfoDao dao = new InfoDao(this);
		queryWords = dao.queryWords();
		
		list = new ServiceInfoListVo();
		mAdapter = new CustomerServiceInfoAdapter(this, list, ArtSharedPreferences.readUserId());
		mSiList.setAdapter(mAdapter);
		// Through onRefresh, skip becomes list.size(), which is 0 for the new list, so the first
		// fetch gets the newest page.
		onRefresh();
	}

	@Override
	protected int getContentViewId() {
		return R.layout.activity_send_customer_service_info;
	}

	@Override
	protected void initViews() {
		setTopBarTitle("客服");
		mSiList = (XListView) findViewById(R.id.customer_service_info_lists);
		mSendBt = (ImageView) findViewById(R.id.iv_send_info);
		mInfoEt = (EditText) findViewById(R.id.et_info);
		mSiList.setPullLoadEnable(false);
		mSiList.setPullRefreshEnable(true);

		mSiList.setXListViewListener(this);
		mSendBt.setOnClickListener(this);
		// Polling starts while the views are built: the first tick comes after 10 seconds, then
		// one every 10 seconds.
		timerTask();
	}

	// 获取客服对话记录
	private void sendCustomerServiceRequest() {
		// An offset other than 0 asks for older messages, which are added after the held ones.
		final int from = skip;
		CustomerServiceRequest mRequest = new CustomerServiceRequest();
		mRequest.clearCache();
		mRequest.send(skip, count, new EnigmaHttpCallback() {
			@SuppressWarnings("unchecked")
			@Override
			public void onSuccess(String result) {
				mInfoListVo = JSON.parseObject(result, ServiceInfoListVo.class);
				mSiList.stopRefresh();
				// A non-zero result and an empty page both leave the list as it was, with no
				// message shown.
				if (mInfoListVo.getResult() == 0) {
					if (mInfoListVo.size() == 0) {
						mSiList.stopRefresh();
						return;
					} else {
						// For the newest page: if the newest item's content matches the shown first
						// item, nothing has changed and the list is kept. Otherwise the whole list
						// is replaced by the response.
						if (list.size() != 0 && from == 0) {
							if (mInfoListVo.getInfo().get(0).getContent().equals(list.getInfo().get(0).getContent())) {
								mSiList.stopRefresh();
								return;
							} else {
								list.clear();
							}
						}
						mSiList.stopRefresh();
						list.addAll(mInfoListVo);
						mAdapter.notifyDataSetChanged();
					}
				}
			}

			@Override
			public void onFailure(String msg) {
				mSiList.stopRefresh();
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_send_info:
			content = mInfoEt.getText().toString().trim();
			if (TextUtils.isEmpty(content)) {
				toast("发送内容不能为空");
			} else {
				
				if(content.toString().trim().length() != 0){
					// Words are applied in list order, each to the text left by the ones before;
					// for example, with the word abc, xabcy is sent as x***y.
					for(int i=0;i<queryWords.size();i++){
						// Each word is matched as plain text.
						content = content.replace(queryWords.get(i),"***");
					}
				}
				
				sendInfoRequest();
			}

			break;
		}
	}

	private void sendInfoRequest() {
		SendPersonalLetterSelfishRequest mRequest = new SendPersonalLetterSelfishRequest();
		mRequest.clearCache();
		// Sends the masked text held in the content field, not the raw input.
		mRequest.send(null, content, 0, new EnigmaHttpCallback() {
			@Override
			public void onSuccess(String result) {
				SendPersonalLetterSelfishVo vo = JSON.parseObject(result, SendPersonalLetterSelfishVo.class);
				if (vo.getResult() == 0) {
					// The list is emptied before the fetch, so the newest-item check in the fetch
					// is skipped and the response fills the list from scratch.
					list.clear();
					skip = 0;
					count = 10;
					sendCustomerServiceRequest();
					mInfoEt.setText("");
					hideInputSoft();
				}
			}

			// On failure the typed text stays in the box and the list is untouched.
			@Override
			public void onFailure(String msg) {

			}
		});
	}

	/**
	 * Built as a field on the activity's main thread, so messages posted from the Timer thread are
	 * handled there; what 1 resets skip to 0 so every poll asks for the newest page, and other
	 * codes are ignored.
	 */
	public Handler mHandler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 1:
				skip = 0;
				sendCustomerServiceRequest();
				break;
			}
			super.handleMessage(msg);
		}
	};

	public Timer mTimer = new Timer();

	public void timerTask() {
		mTimer.schedule(new TimerTask() {

			@Override
			public void run() {
				// i starts at 0 on every run, so every tick sends message 1.
				int i = 0;
				if (i <= 50000000) {
					mHandler.sendEmptyMessage(1);
				} else {
					mHandler.sendEmptyMessage(2);
				}
				i++;
			}
		}, 10000, 10000);

	}

	@Override
	protected void onStop() {
		// A cancelled Timer cannot be scheduled again, so onRestart polls with a new one.
		mTimer.cancel();
		super.onStop();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		mTimer = new Timer();
		timerTask();
	}

	@Override
	public void onRefresh() {

		// Pull-to-refresh starts from the number of items held: with 10 shown it fetches from
		// offset 10.
		skip = list.size();
		sendCustomerServiceRequest();

	}

	/**
	 * Load-more is disabled in initViews, so this is never needed.
	 */
	@Override
	public void onLoadMore() {

	}

	/**
	 * 添加友盟计数访问量
	 */
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	/**
	 * 添加友盟计数访问量
	 */
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
