/*
 * Lets a signed-in user send a cash reward, with an optional short message, for the item whose
 * "id" comes in the fragment arguments. initViews wires the inputs, and onLoadDatas fetches the
 * wallet balance into money. onClick checks login and the amount, masks stored sensitive words in
 * the message, then hands id, amount, message and balance to DialogUtil.showdialog, whose
 * ChoosePay callbacks end the flow. showpassword and playreward form a separate path, in which a
 * full grid password triggers a WalletRequest.
 */
package com.dorlalor.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.dorlalor.application.DaShangApplication;
import com.dorlalor.edu.LoginActivity;
import com.dorlalor.edu.PublishSuccessActivity;
import com.dorlalor.edu.R;
import com.dorlalor.http.EnigmaHttpCallback;
import com.dorlalor.http.GetChangeRequest;
import com.dorlalor.http.WalletRequest;
import com.dorlalor.sqlite.InfoDao;
import com.dorlalor.utils.ChoosePay;
import com.dorlalor.utils.DialogUtil;
import com.dorlalor.view.GridPasswordView;
import com.dorlalor.view.MyDialogView;
import com.dorlalor.vo.BaseData;
import com.dorlalor.vo.MoneyVo;

import java.util.List;

public class MoneyFragment extends BaseFragment implements View.OnClickListener {

	private TextView mRemainCash;
	private Button btn_ok;
	private EditText et_money, et_liu;
	/**
	 * onClick replaces this with mActivity.getApplication() before isLogin is read, so login state
	 * always comes from the activity's application object.
	 */
	DaShangApplication application = new DaShangApplication();
	/**
	 * Balance text from the last successful getchange. It holds null until that reply arrives, and
	 * is passed as is to the pay dialog.
	 */
	private String money;
	private InfoDao dao;
	/**
	 * Sensitive words loaded once from the local InfoDao in initViews. The masking loop in onClick
	 * reads this list, so words stored later are not seen until the views are built again.
	 */
	private List<String> queryWords;
	/**
	 * Fragment arguments. onClick and the wallet callback read the "id" string from here as the
	 * reward target.
	 */
	private Bundle data;
	private String alipid;

	@Override
	protected int getViewId() {
		return R.layout.fragment_money;
	}

	@Override
	protected void initViews() {
		data = getArguments();
		dao = new InfoDao(mActivity);
		queryWords = dao.queryWords();
		btn_ok = (Button) getView().findViewById(R.id.money_btn_ok);
		et_liu = (EditText) getView().findViewById(R.id.money_et_liu);
		et_money = (EditText) getView().findViewById(R.id.redenvelpoe_et_number);
		mRemainCash = (TextView) getView().findViewById(R.id.cash_tv_redpocket);
		btn_ok.setOnClickListener(this);
		// Submit starts disabled and grey. The amount watcher below is the only place that enables
		// it.
		btn_ok.setBackgroundResource(R.drawable.button_yanzhegnma_black);
		btn_ok.setBackgroundResource(R.drawable.button_yanzhegnma_black);
		btn_ok.setClickable(false);
		et_money.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// Enables submit for any non-empty amount text, and disables it again when the
				// field is cleared.
				if (et_money != null && !et_money.getText().toString().equals("")) {
					btn_ok.setBackgroundResource(R.drawable.button_orange_selector);
					btn_ok.setClickable(true);
				} else {
					btn_ok.setBackgroundResource(R.drawable.button_yanzhegnma_black);
					btn_ok.setClickable(false);
				}

			}
		});
		et_liu.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// Fires only when the length equals 20 exactly, so it warns on reaching 20. This
				// watcher does not cut the text.
				if (et_liu.getText().length() == 20) {
					toast("打赏留言字数不能多于20个字");
				}
			}
		});

	}

	@Override
	protected void onLoadDatas() {
		// Runs the balance query so that money can be filled before the user picks a payment.
		getchange();

	}

	@Override
	protected void onEvent(View view) {

		// The view must take focus, or the key listener below receives no key events.
		view.setFocusable(true);
		view.setFocusableInTouchMode(true);

		view.setOnKeyListener(backlistener);
	}

	private View.OnKeyListener backlistener = new View.OnKeyListener() {
		@Override
		public boolean onKey(View arg0, int keyCode, KeyEvent keyEvnet) {
			if (keyEvnet.getAction() == KeyEvent.ACTION_DOWN) {
				switch (keyCode) {

				case KeyEvent.KEYCODE_BACK:
					mActivity.finish();
					break;
				}

			}
			// Returning false leaves the back event unconsumed, so other handlers still see it
			// after the activity is told to finish.
			return false;
		}
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.money_btn_ok:
			// Disabled first so repeated taps cannot open several dialogs. Every branch below
			// turns it back on.
			btn_ok.setClickable(false);
			application = (DaShangApplication) mActivity.getApplication();
			if (!application.isLogin()) {
				btn_ok.setClickable(true);
				startActivity(new Intent(mActivity, LoginActivity.class));
			} else {
				// Only the exact text "0" is rejected here. Any other text goes to
				// Double.parseDouble, and text that is no number, such as a lone ".", is refused.
				if (et_money.getText().toString().equals("0")) {
					toast("打赏金额不能少于0元");
					btn_ok.setClickable(true);
				} else {
					double amount;
					try {
						amount = Double.parseDouble(et_money.getText().toString());
					} catch (NumberFormatException e) {
						toast("请输入正确的金额");
						btn_ok.setClickable(true);
						break;
					}
					// 屏蔽留言中的敏感词
					if (et_liu.getText().toString().trim().length() != 0) {
						// Each stored word is matched as plain text, applied in list order. Later
						// words run on text already masked by earlier ones.
						int size = queryWords.size();
						for (int i = 0; i < size; i++) {
							// Each pass trims the message and writes it back, so surrounding
							// spaces are removed even when no word matches. For example, with the
							// word "ab", " xaby " becomes "x***y".
							et_liu.setText(et_liu.getText().toString().trim().replace(queryWords.get(i), "***"));
						}
					}
					// The literal 1 and the current balance go to DialogUtil with the parsed
					// amount. What happens next depends on which ChoosePay method the dialog
					// calls.
					DialogUtil.showdialog(mActivity, data.getString("id"), 1,
							amount, et_liu.getText().toString(), money,
							new ChoosePay() {

								@Override
								public void wxpay(String msg) {
									btn_ok.setClickable(true);
								}

								@Override
								public void wallet() {
									toast("打赏成功");
									// The broadcast lets receivers of this action react to a
									// wallet payment. It is sent before this activity closes and
									// the success screen opens with type 2 and the same id.
									mActivity.sendBroadcast(new Intent("com.dorlalor.playreward"));
									mActivity.finish();
									startActivity(
											new Intent(mActivity, PublishSuccessActivity.class).putExtra("type", 2).putExtra("id", data.getString("id")));
								}

								@Override
								public void alipay() {
									toast("支付成功！");
									mActivity.finish();
								}
							});
					// Re-enabled as soon as showdialog returns, without waiting for a ChoosePay
					// callback.
					btn_ok.setClickable(true);

					btn_ok.setClickable(true);
				}

			}
			break;

		default:
			break;
		}
	}

	/**
	 * 密码输入完成后确认
	 */
	public void showpassword() {
		final View view = View.inflate(mActivity, R.layout.dialog_playrewardpassword, null);
		ImageView btlNo = (ImageView) view.findViewById(R.id.dialog2_error);
		GridPasswordView gv = (GridPasswordView) view.findViewById(R.id.gv);
		Button button = (Button) view.findViewById(R.id.shanchu_password);

		final MyDialogView builder2 = new MyDialogView(mActivity, 0, 0, view, R.style.dialog);
		Window dialogWindow = builder2.getWindow();
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		dialogWindow.setGravity(Gravity.CENTER);
		WindowManager m = mActivity.getWindowManager();
		Display d = m.getDefaultDisplay(); // 获取屏幕宽、高用
		WindowManager.LayoutParams p = dialogWindow.getAttributes(); // 获取对话框当前的参数值
		// Sized from the default display. On a 1080x1920 screen the dialog is 864 wide and 576
		// high.
		p.height = (int) (d.getHeight() * 0.3); // 高度设置为屏幕的0.3
		p.width = (int) (d.getWidth() * 0.8); // 宽度设置为屏幕的0.8
		dialogWindow.setAttributes(p);

		// Outside taps do not close the dialog; only the close icon dismisses it.
		builder2.setCanceledOnTouchOutside(false);
		builder2.show();
		gv.setOnPasswordChangedListener(new GridPasswordView.OnPasswordChangedListener() {

			@Override
			public void onMaxLength(String psw) {
				// Called once the grid holds its maximum number of digits. The dialog stays open
				// while the request runs.
				playreward(psw);

			}

			@Override
			public void onChanged(String psw) {

			}

		});
		btlNo.setOnClickListener(new View.OnClickListener() {
			// 关闭dialog
			public void onClick(View arg0) {
				builder2.dismiss();
			}
		});
	}

	/**
	 * 打赏
	 */
	public void playreward(String psw) {
		WalletRequest prr = new WalletRequest();
		prr.send(psw, new EnigmaHttpCallback() {

			@Override
			public void onSuccess(String result) {
				BaseData baseData = JSONObject.parseObject(result, BaseData.class);
				// A result of 0 means success and closes the activity. Any other code shows the
				// server's error text, and onFailure does nothing.
				if (baseData.getResult() == 0) {
					toast("打赏成功");
					mActivity.finish();
				} else {
					toast(baseData.getErrormsg());
				}
			}

			@Override
			public void onFailure(String msg) {
			}
		});
	}

	/**
	 * 零钱查询
	 */
	public void getchange() {
		GetChangeRequest gc = new GetChangeRequest();
		gc.send(new EnigmaHttpCallback() {

			@Override
			public void onSuccess(String result) {
				MoneyVo mv = JSONObject.parseObject(result, MoneyVo.class);
				if (mv.getResult() == 0) {
					money = mv.getMoney();
					// Shown as 剩余金额 followed by the balance and 元; for example, money "12.50"
					// gives 剩余金额12.50元.
					mRemainCash.setText("剩余金额" + money + "元");
				} else {
					Toast.makeText(mActivity, mv.getErrormsg(), Toast.LENGTH_SHORT).show();
				}
			}

			@Override
			public void onFailure(String msg) {
			}
		});
	}

}
