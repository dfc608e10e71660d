/*
 * Shows a two-tab reward screen in which a cash fragment and a red-envelope fragment share one
 * container and are switched by hiding one and showing the other. initViews reads the id and name
 * extras and wires the two tab areas. onLoadDatas then adds both fragments, each given the id in
 * its arguments, with the cash tab shown first. Clicks swap the tab icons and run a new hide/show
 * transaction, and a touch down on the activity hides the soft keyboard.
 */
package com.dorlalor.edu;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.dorlalor.fragment.MoneyFragment;
import com.dorlalor.fragment.RedEnvelopeFragment;
import com.dorlalor.utils.CommonUtil;
import com.dorlalor.utils.GetToast;
import com.umeng.analytics.MobclickAgent;

/*
 * 描述：打赏界面
 */
public class PlayRewardActivity extends BaseActivity implements View.OnClickListener {

	private InputMethodManager manager;
	private RelativeLayout rl_money, rl_hongbao;
	private ImageView red_btn, money_btn;
	FragmentTransaction transaction;
	private MoneyFragment moneyFragment;
	private RedEnvelopeFragment redenvelpoeFragment;
	private String id, name;

	@Override
	protected int getContentViewId() {
		return R.layout.activity_showskill_redenvelope;
	}

	@Override
	protected void initViews() {
		// Kept for onTouchEvent, which uses it to hide the keyboard.
		manager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

		id = getIntent().getStringExtra("id");
		name = getIntent().getStringExtra("name");
		rl_money = (RelativeLayout) findViewById(R.id.redenvelope_rl_money);
		rl_hongbao = (RelativeLayout) findViewById(R.id.redenvelope_rl_hongbao);

		money_btn = (ImageView) findViewById(R.id.showskill_item_money);
		red_btn = (ImageView) findViewById(R.id.showskill_item_reward);

		rl_hongbao.setOnClickListener(this);
		rl_money.setOnClickListener(this);

		setTopBarTitle("打赏" + name);
	}

	@Override
	protected void onLoadDatas() {
		// The no-network toast is only a warning; the fragments are still added below.
		if (CommonUtil.isNetworkAvailable(this) == 0) {
			new GetToast(this).showToast("无法连接网络,请稍后再试");
		}

		Bundle bundle = new Bundle();
		bundle.putString("id", id);
		moneyFragment = new MoneyFragment();
		moneyFragment.setArguments(bundle);
		// Both fragments are added in one transaction and stay attached. Tab switches only hide
		// and show them, so each keeps its instance and views between switches.
		transaction = getSupportFragmentManager().beginTransaction();
		transaction.add(R.id.showskill_fl_select, moneyFragment);

		redenvelpoeFragment = new RedEnvelopeFragment();

		Bundle bundles = new Bundle();
		bundles.putString("id", id.toString());
		redenvelpoeFragment.setArguments(bundles);
		transaction.add(R.id.showskill_fl_select, redenvelpoeFragment);

		transaction.hide(redenvelpoeFragment);
		transaction.show(moneyFragment);
		transaction.commit();

		// Icons are set to match the cash tab shown first, the same pair the money branch of
		// onClick sets.
		money_btn.setImageResource(R.drawable.xianjin2x);
		red_btn.setImageResource(R.drawable.white_redenvelop2x);

	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			// The keyboard can only be hidden through a focused view's window token. This handler
			// runs only for touches that no child view consumed.
			if (getCurrentFocus() != null && getCurrentFocus().getWindowToken() != null) {
				manager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
			}
		}
		return super.onTouchEvent(event);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.redenvelope_rl_money:
			red_btn.setImageResource(R.drawable.white_redenvelop2x);
			money_btn.setImageResource(R.drawable.xianjin2x);
			// A new transaction is begun for each click because a committed FragmentTransaction
			// cannot be committed again.
			transaction = getSupportFragmentManager().beginTransaction();
			transaction.hide(redenvelpoeFragment);
			transaction.show(moneyFragment);
			transaction.commit();
			break;
		case R.id.redenvelope_rl_hongbao:
			money_btn.setImageResource(R.drawable.xianjin_white2x_80);
			red_btn.setImageResource(R.drawable.red_envelope2x);
			transaction = getSupportFragmentManager().beginTransaction();
			transaction.hide(moneyFragment);
			transaction.show(redenvelpoeFragment);
			transaction.commit();
			break;
		default:
			break;

		}
	}
	
	
	
	/**
	 * 友盟统计
	 */
	public void onResume() {
		// Reports resume to MobclickAgent after the superclass handler, paired with onPause below.
		super.onResume();
		MobclickAgent.onResume(this);
	}
	
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
