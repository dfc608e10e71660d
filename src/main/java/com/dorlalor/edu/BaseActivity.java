/*
 * Base for the app's screens. onCreate hides the title bar, runs initConfig and then sets the
 * layout from getContentViewId, and the overridden setContentView runs the setup hooks in a fixed
 * order: default top-bar wiring, initViews, initEvents, onLoadDatas. Helpers look up optional
 * views by id and tolerate their absence, covering the top-bar title and back icon and the
 * loading, error and empty panels toggled by onDataArrived and onDataEmpty. The soft keyboard is
 * hidden on every resume and pause.
 */
package com.dorlalor.edu;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.message.PushAgent;

public abstract class BaseActivity extends FragmentActivity {

	protected Activity mActivity;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before any content is set, so this call has to come
		// before setContentView below.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		mActivity = this;
		PushAgent.getInstance(getApplicationContext()).onAppStart();
		// initConfig runs before the layout and its hooks, so values it reads are ready for
		// initViews and onLoadDatas.
		initConfig();
		// A layout id of 0 skips setContentView, and with it all four setup hooks.
		if (getContentViewId() != 0) {
			setContentView(getContentViewId());
		}
	}

	@Override
	public void setContentView(int layoutResID) {
		// Any call to setContentView, including one made by a subclass, reruns the whole hook
		// sequence after inflating.
		super.setContentView(layoutResID);
		initDefaultViews();
		initViews();
		initEvents();
		onLoadDatas();
	}

	/**
	 * 初始化传入的参数和配置项
	 */
	protected void initConfig() {
	}

	/**
	 * 设置获得标题栏中的文字部分书写
	 */
	protected final void setTopBarTitle(final int res) {
		setTopBarTitle(getString(res));
	}
	

	/**
	 * 设置获得标题栏中的文字部分书写
	 */
	protected final void setTopBarTitle(final String res) {
		TextView title = (TextView) findViewById(R.id.tvTopBarTitle);
		// A layout without the title view is left unchanged instead of failing.
		if (title != null)
			title.setText(res);
	}
	

	protected final RelativeLayout getTopBarRightView() {
		return null;
	}

	/**
	 * 获得标题右边文字的显示信息，为其赋值
	 */
	protected final TextView getTopBarRightViewText() {
		return (TextView) findViewById(R.id.tvTopBarRightText);
	}

	/**
	 * 获得标题左边图标的显示情况
	 */
	protected final ImageView getTopBarLeftView() {
		return (ImageView) findViewById(R.id.ivTopBarLeft);
	}

	/**
	 * 初始化通用的View
	 */
	protected final void initDefaultViews() {
		View view = findViewById(R.id.ivTopBarLeft);
		// The back icon closes the screen only when the layout includes it.
		if (view != null)
			view.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					finish();
				}
			});
	}

	/**
	 * 初始化所有控件
	 */
	protected abstract void initViews();

	/**
	 * 初始化所有事件
	 */
	protected void initEvents() {
	}

	/**
	 * 加载各类数据
	 */
	protected abstract void onLoadDatas();

	/**
	 * 返回布局id，为0时不设置布局
	 */
	protected abstract int getContentViewId();

	protected final void toast(final int res) {
		toast(getString(res));
	}

	public final void toast(final String res) {
		Toast.makeText(getBaseContext(), res, Toast.LENGTH_SHORT).show();
	}

	protected final void toastLong(final int res) {
		toastLong(getString(res));
	}

	public final void toastLong(final String res) {
		Toast.makeText(getBaseContext(), res, Toast.LENGTH_LONG).show();
	}

	@Override
	protected void onResume() {
		super.onResume();
		hideInputSoft();
	}

	@Override
	protected void onPause() {
		super.onPause();
		hideInputSoft();
	}

	public final void hideInputSoft() {
		InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		// Uses the decor view's window token, so the keyboard is hidden whichever view holds
		// focus.
		imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
	}

	public final void showInputSoft() {
		InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		imm.showSoftInput(getCurrentFocus(), 0);
	}

	/**
	 *  加载数据结束时添加
	 */
	protected final void onDataArrived(Object obj) {
		View loading = findViewById(R.id.llLoading);
		View loadError = findViewById(R.id.llLoadError);
		View llDataEmpty = findViewById(R.id.llDataEmpty);
		// Nothing changes unless both the loading and error panels exist. A null result shows the
		// error panel and hides the others, while any other value hides all three.
		if (loading != null && loadError != null) {
			if (obj == null) {
				loading.setVisibility(View.GONE);
				if (llDataEmpty != null)
					llDataEmpty.setVisibility(View.GONE);

				loadError.setVisibility(View.VISIBLE);
			} else {
				loading.setVisibility(View.GONE);
				loadError.setVisibility(View.GONE);
				if (llDataEmpty != null)
					llDataEmpty.setVisibility(View.GONE);
			}
		}
	}
	
	/**
	 * 获取到的数据为空
	 */
	protected final void onDataEmpty() {
		View loading = findViewById(R.id.llLoading);
		View loadError = findViewById(R.id.llLoadError);
		View llDataEmpty = findViewById(R.id.llDataEmpty);

		// All three panels must exist; then only the empty panel is left visible.
		if (loading != null && loadError != null && llDataEmpty != null) {
			llDataEmpty.setVisibility(View.VISIBLE);

			loading.setVisibility(View.GONE);
			loadError.setVisibility(View.GONE);
		}
	}
}
