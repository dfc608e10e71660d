/*
 * Abstract base for fragments that fixes the setup order. onCreateView inflates the layout named
 * by getViewId() and hands the root to onEvent. onActivityCreated stores the host activity and
 * then runs initViews before onLoadDatas, so both can find views through getView(). The helpers
 * show toasts, set the top-bar title and switch between the loading, error and empty panels, all
 * looked up by fixed ids in the inflated layout.
 */
package com.dorlalor.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dorlalor.edu.R;

/**
 * 基类Fragment
 */
public abstract class BaseFragment extends Fragment {

	/**
	 * 上下文环境
	 */
	protected Activity mActivity;

	/**
	 * Layout resource inflated by onCreateView; a subclass layout must contain the top-bar and
	 * panel ids for the helpers below to find anything.
	 */
	protected abstract int getViewId();

	/**
	 * 事件配置
	 */
	protected abstract void onEvent(View rootView);

	/**
	 * 初始化界面变量
	 */
	protected abstract void initViews();

	/**
	 * 加载网络数据
	 */
	protected abstract void onLoadDatas();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Passing false leaves attaching to the fragment manager; the container is used only to
		// build layout params.
		View rootView = inflater.inflate(getViewId(), container, false);
		onEvent(rootView);
		return rootView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Set before initViews and onLoadDatas so subclass code and toast(String) have a context;
		// a toast shown before this point gets a null context.
		mActivity = getActivity();

		initViews();
		onLoadDatas();
	}

	protected final void toast(int res) {
		toast(getString(res));
	}

	public final void toast(String res) {
		Toast.makeText(mActivity, res, Toast.LENGTH_SHORT).show();
	}

	protected final void setTopBarTitle(int res) {
		setTopBarTitle(getString(res));
	}

	protected final void setTopBarTitle(String res) {
		// getView() is null before onCreateView returns or after the view is destroyed, so these
		// title helpers only work while the view exists; a layout without the title id is skipped
		// silently.
		TextView title = (TextView) getView().findViewById(R.id.tvTopBarTitle);
		if (title != null) {
			title.setText(res);
		}
	}

	protected final TextView getTopBarTitle() {
		return (TextView) getView().findViewById(R.id.tvTopBarTitle);
	}

	protected final RelativeLayout getTopBarRightView() {
		return null;
	}

	/**
	 * 顶部文字
	 */
	protected final TextView getTopBarRightViewText() {
		return null;
	}

	/**
	 * 返回键
	 */
	protected final ImageView getTopBarLeftView() {
		// Cast without a null check, so callers need the layout to contain ivTopBarLeft.
		return (ImageView) getView().findViewById(R.id.ivTopBarLeft);
	}

	/**
	 * A null obj shows the error panel; any other value hides loading, error and empty. Does
	 * nothing once the fragment has no activity, or when the layout lacks the loading or error
	 * panel; the empty panel is optional.
	 */
	protected final void onDataArrived(Object obj) {
		if (getActivity() != null) {
			View loading = getView().findViewById(R.id.llLoading);
			View loadError = getView().findViewById(R.id.llLoadError);
			View llDataEmpty = getView().findViewById(R.id.llDataEmpty);
			if (loading == null || loadError == null) {
				return;
			}
			if (obj == null) {
				loading.setVisibility(View.GONE);
				if (llDataEmpty != null)
					llDataEmpty.setVisibility(View.GONE);
				loadError.setVisibility(View.VISIBLE);
			} else {
				if (llDataEmpty != null)
					llDataEmpty.setVisibility(View.GONE);
				loading.setVisibility(View.GONE);
				loadError.setVisibility(View.GONE);

			}
		}
	}

	/**
	 * Unlike onDataArrived there is no activity check here, and all three panels are required; if
	 * any one is missing nothing changes.
	 */
	protected final void onDataEmpty() {
		View loading = getView().findViewById(R.id.llLoading);
		View loadError = getView().findViewById(R.id.llLoadError);
		View llDataEmpty = getView().findViewById(R.id.llDataEmpty);
		if (loading == null || loadError == null || llDataEmpty == null) {
			return;
		}

		llDataEmpty.setVisibility(View.VISIBLE);
		loading.setVisibility(View.GONE);
		loadError.setVisibility(View.GONE);

	}
}
