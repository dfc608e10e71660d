/*
 * Friend search screen. The query field cannot take focus until it is tapped, so no keyboard opens
 * on entry. While the field has focus, the cancel text and the search icon show and rl_xianshi is
 * hidden; losing focus reverses this. Pressing Enter hides the contacts row, shows the result list
 * and sends the typed text with SearchRequest. A result of 0 fills the list with a new
 * SearchAdapter. Cancel clears the query and goes back to the contacts row, which opens
 * MailListActivity.
 */
package com.dorlalor.edu;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.dorlalor.adapter.SearchAdapter;
import com.dorlalor.http.EnigmaHttpCallback;
import com.dorlalor.http.SearchRequest;
import com.dorlalor.vo.SearchListVo;
import com.umeng.analytics.MobclickAgent;

/**
 * 搜索好友界面
 */
public class SearchFriendsActivity extends BaseActivity implements
		View.OnClickListener {
	private ImageView iv_chazhao;
	private TextView tv_cancel;
	private EditText et_chazhao;
	private RelativeLayout rl_mail;
	private RecyclerView rv_mail;
	private RelativeLayout rl_xianshi;

	@Override
	protected int getContentViewId() {
		return R.layout.activity_search_friends;
	}

	@Override
	protected void initViews() {
		setTopBarTitle("搜索好友");
		et_chazhao = (EditText) findViewById(R.id.search_friends_et_chazhao);
		rl_xianshi = (RelativeLayout) findViewById(R.id.search_rl_xianshi);
		tv_cancel = (TextView) findViewById(R.id.textview1);
		iv_chazhao = (ImageView) findViewById(R.id.search_friends_iv_chazhao);
		rl_mail = (RelativeLayout) findViewById(R.id.search_friends_rl_mail);
		rv_mail = (RecyclerView) findViewById(R.id.search_friends_rv_mail);
		rl_mail.setOnClickListener(this);
		// While the field is unfocusable, a tap reaches the click listener instead, and that
		// listener turns focus back on.
		et_chazhao.setFocusable(false);// 进入页面时不自动获取焦点
		et_chazhao.setFocusableInTouchMode(false);
		et_chazhao.setOnClickListener(this);
		tv_cancel.setVisibility(View.GONE);
		iv_chazhao.setVisibility(View.GONE);
		tv_cancel.setOnClickListener(this);
		et_chazhao.setOnKeyListener(onKeyListener);
		LinearLayoutManager layoutManager = new LinearLayoutManager(mActivity);
		layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
		rv_mail.setLayoutManager(layoutManager);

		et_chazhao.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View arg0, boolean arg1) {
				// The focused and unfocused states are exclusive: rl_xianshi is never visible
				// together with the cancel text and search icon.
				if (arg1 == true) {
					rl_xianshi.setVisibility(View.GONE);
					tv_cancel.setVisibility(View.VISIBLE);
					iv_chazhao.setVisibility(View.VISIBLE);
				} else {
					rl_xianshi.setVisibility(View.VISIBLE);
					tv_cancel.setVisibility(View.GONE);
					iv_chazhao.setVisibility(View.GONE);
				}
			}
		});

		getTopBarLeftView().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				rv_mail.setVisibility(View.GONE);
				finish();
			}
		});
	}

	@Override
	protected void onLoadDatas() {
	}

	/** 敲击回车键查询数据监听 */
	private View.OnKeyListener onKeyListener = new View.OnKeyListener() {

		@Override
		public boolean onKey(View v, int keyCode, KeyEvent event) {
			// Matches only ACTION_DOWN, because one Enter press delivers both a down and an up
			// event, and the search should run once. Returning true consumes Enter. Other keys
			// return false and reach the field as usual.
			if (keyCode == KeyEvent.KEYCODE_ENTER
					&& event.getAction() == KeyEvent.ACTION_DOWN) {
				rl_mail.setVisibility(View.GONE);
				rv_mail.setVisibility(View.VISIBLE);
				secarchListRequest();// 查询请求
				return true;
			}
			return false;
		}
	};

	/** 查询请求 */
	public void secarchListRequest() {
		SearchRequest search = new SearchRequest();
		// The text is sent exactly as typed, without trimming, and an empty field still sends a
		// request.
		search.send(et_chazhao.getText().toString(),
				new EnigmaHttpCallback() {
					@Override
					public void onSuccess(String result) {
						SearchListVo sl = JSONObject.parseObject(result,
								SearchListVo.class);
						// A non-zero result or a failure leaves the list unchanged and shows no
						// message to the user.
						if (sl.getResult() == 0) {
							SearchAdapter adapter = new SearchAdapter(
									mActivity, sl.getUser());
							rv_mail.setAdapter(adapter);
						}

					}

					@Override
					public void onFailure(String msg) {
					}
				});
	}

	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		case R.id.textview1:
			// Turning focusability off takes focus away from the field. The focus listener then
			// shows rl_xianshi again and hides the cancel text and search icon.
			et_chazhao.getText().clear();
			et_chazhao.setFocusable(false);// 取消输入框焦点
			et_chazhao.setFocusableInTouchMode(false);
			rl_mail.setVisibility(View.VISIBLE);
			rv_mail.setVisibility(View.GONE);
			break;
		case R.id.search_friends_et_chazhao:
			// Once focus is allowed again, the field can take it and the focus listener switches
			// to the searching state.
			et_chazhao.setFocusable(true);// 点击后允许输入框获取焦点
			et_chazhao.setFocusableInTouchMode(true);
			break;
		case R.id.search_friends_rl_mail:// 跳转到通讯录页面
			startActivity(new Intent(mActivity, MailListActivity.class));
			break;
		default:
			break;
		}

	}

	/**
	 * 返回键监听
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Hides the results before the key goes on to the default handling.
			rv_mail.setVisibility(View.GONE);
		}
		return super.onKeyDown(keyCode, event);

	};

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
