/*
 * Lets the user tip a chosen number of red envelopes with an optional short message. On load it
 * fetches the user's remaining envelope count and keeps it as the balance. The OK button is
 * enabled only while the count field holds text. On click, the message is masked if it equals a
 * locally stored filtered word, and the count is checked against the balance before a reward
 * request is sent. On success it broadcasts an event, closes the host activity and opens a success
 * screen carrying the id from the fragment arguments.
 */
package com.dorlalor.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnKeyListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.dorlalor.edu.PublishSuccessActivity;
import com.dorlalor.edu.R;
import com.dorlalor.http.EnigmaHttpCallback;
import com.dorlalor.http.PlayRewardRequest;
import com.dorlalor.http.RedPocketRequest;
import com.dorlalor.sqlite.InfoDao;
import com.dorlalor.vo.PlayRewardVo;
import com.dorlalor.vo.RedPocketVo;

import java.util.List;

public class RedEnvelopeFragment extends BaseFragment implements OnClickListener {
	private TextView tv_redpocket;
	private Button btn_ok;
	private EditText et_number, et_content;
	private InfoDao dao;
	private Bundle data;
	private List<String> queryWords;
	private int ScannerMoney;
	/**
	 * Stays 0 until getpocket succeeds, so before then any positive count is refused as
	 * insufficient.
	 */
	private int balanceMoney;
	private int money = 0;
	private Handler mHandler;

	@Override
	protected int getViewId() {
		return R.layout.fragment_redenvelope;
	}

	@Override
	protected void initViews() {

		data = getArguments();
		dao = new InfoDao(mActivity);
		queryWords = dao.queryWords();
		tv_redpocket = (TextView) getView().findViewById(R.id.redenvelpoe_tv_redpocket);
		btn_ok = (Button) getView().findViewById(R.id.red_btn_ok);
		et_number = (EditText) getView().findViewById(R.id.redenvelpoe_et_number);
		et_content = (EditText) getView().findViewById(R.id.redenvelpoe_et_content);

		btn_ok.setOnClickListener(this);

		// The button starts grey and unclickable; the count watcher below toggles it.
		btn_ok.setBackgroundResource(R.drawable.button_yanzhegnma_black);
		btn_ok.setClickable(false);

		et_number.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// In practice this turns on the count field's text length, so clearing the field
				// disables the button again.
				if (et_number != null && !et_number.equals("") && et_number.getText().length() != 0) {
					btn_ok.setBackgroundResource(R.drawable.button_orange_selector);
					btn_ok.setClickable(true);
				} else {
					btn_ok.setBackgroundResource(R.drawable.button_yanzhegnma_black);
					btn_ok.setClickable(false);
				}
			}
		});
		et_content.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// Fires only when the length is exactly 20, e.g. on typing the 20th character;
				// other lengths show nothing.
				if (et_content.getText().length() == 20) {
					toast("打赏留言字数不能多于20个字");
				}
			}
		});

	}

	@Override
	protected void onLoadDatas() {
		getpocket();
	}

	@Override
	protected void onEvent(View view) {
		view.setFocusable(true);
		view.setFocusableInTouchMode(true);
		// The root view must be focusable in touch mode, or it never receives the back key event.
		view.setOnKeyListener(backlistener);
	}

	private OnKeyListener backlistener = new OnKeyListener() {

		@Override
		public boolean onKey(View v, int keyCode, KeyEvent keyEvnet) {
			if (keyEvnet.getAction() == KeyEvent.ACTION_DOWN) {
				if (keyCode == KeyEvent.KEYCODE_BACK) {
					mActivity.finish();
				}
			}
			// Returning false leaves the back event unconsumed, so default handling still runs
			// after finishing.
			return false;
		}
	};

	public void getpocket() {

		RedPocketRequest rpr = new RedPocketRequest();
		rpr.send(new EnigmaHttpCallback() {

			@Override
			public void onSuccess(String result) {
				RedPocketVo rpv = JSONObject.parseObject(result, RedPocketVo.class);
				if (rpv.getResult() == 0) {
					tv_redpocket.setText("剩余" + rpv.getMoney() + "个红包");
					// Kept as the upper bound that playreward checks the requested count against.
					balanceMoney = rpv.getMoney();

				} else {
					// On an error result or a failed request, the balance keeps its previous
					// value.
					toast(rpv.getErrormsg());
				}
			}

			@Override
			public void onFailure(String msg) {

			}
		});
	}

	public void playreward(String id, int money, int type, String content) {
		// Non-numeric or overlong text throws NumberFormatException here, which onClick catches.
		ScannerMoney = Integer.parseInt(et_number.getText().toString());
		// Only the literal text 0 is rejected here; for example 00 parses to 0 and goes on to the
		// balance check.
		if (et_number.getText().toString().equals("0")) {
			toast("打赏红包数量不能少于0个");
		} else {
			// With a balance of 5, a count of 3 is sent, while 6 shows the insufficient-balance
			// toast.
			if (ScannerMoney <= balanceMoney) {

				PlayRewardRequest prr = new PlayRewardRequest();
				// The send signature takes type before money, the reverse of this method's
				// parameters.
				prr.send(id, type, money, content, new EnigmaHttpCallback() {
					@Override
					public void onSuccess(String result) {
						PlayRewardVo prv = JSONObject.parseObject(result, PlayRewardVo.class);
						if (prv.getResult() == 0) {
							toast("打赏成功");
							// The broadcast lets listening components react to the completed tip.
							mActivity.sendBroadcast(new Intent("com.dorlalor.playreward"));
							// The tipping screen is closed, then the success screen starts with
							// type 3 and the id from the arguments.
							mActivity.finish();
							startActivity(new Intent(mActivity, PublishSuccessActivity.class).putExtra("type", 3)
									.putExtra("id", data.getString("id")));
						} else {
							toast(prv.getErrormsg());
						}
					}

					@Override
					public void onFailure(String msg) {
						toast("打赏失败,请稍后再试");
					}
				});
			} else {
				toast("红包余额不足");
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.red_btn_ok:
			// Mask the message if it matches a filtered word
			if (et_content.getText().toString().trim().length() != 0) {
				int size = queryWords.size();
				for (int i = 0; i < size; i++) {
					// Masking applies only when the whole trimmed message equals a filtered word,
					// replacing it entirely, so " foo " matching foo becomes ***.
					if (et_content.getText().toString().trim().equals(queryWords.get(i))) {
						et_content.setText(et_content.getText().toString().trim()
								.replace(et_content.getText().toString().trim(), "***"));
					}
				}
			}
			if (et_number != null && !et_number.equals("") && et_number.getText().length() != 0) {
				try {
					// This path always sends type 0.
					playreward(data.getString("id"), Integer.parseInt(et_number.getText().toString()), 0,
							et_content.getText().toString());
				} catch (NumberFormatException e) {
					// A count too long for an int is more than any balance holds.
					toast("红包余额不足");
				}
			}
			break;
		}
	}
}
