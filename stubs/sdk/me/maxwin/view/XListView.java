// Stand-in for XListView (me.maxwin.view): a ListView where pulling down at the top refreshes and the footer loads more.
package me.maxwin.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

public class XListView extends ListView {

	private static final String HEADER_REFRESHING = "正在刷新...";
	private static final String FOOTER_NORMAL = "查看更多";
	private static final String FOOTER_LOADING = "正在加载...";
	/** How far, in dp, a finger must pull down at the top to refresh. */
	private static final int PULL_DISTANCE_DP = 50;

	private IXListViewListener mListViewListener;
	private boolean mEnablePullRefresh = true;
	private boolean mEnablePullLoad;
	private boolean mPullRefreshing;
	private boolean mPullLoading;
	private float mDownY;
	private boolean mMovingUp;
	private int mScrollState = AbsListView.OnScrollListener.SCROLL_STATE_IDLE;
	private TextView mHeaderHint;
	private TextView mFooterHint;

	public XListView(Context context) {
		super(context);
		initWithContext(context);
	}

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initWithContext(context);
	}

	public XListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initWithContext(context);
	}

	private void initWithContext(Context context) {
		// The header is always row 0, so the rows of the adapter start at 1.
		mHeaderHint = new TextView(context);
		mHeaderHint.setText(HEADER_REFRESHING);
		addHeaderView(frame(mHeaderHint), null, false);
		mFooterHint = new TextView(context);
		mFooterHint.setText(FOOTER_NORMAL);
		mFooterHint.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				startLoadMore();
			}
		});
		addFooterView(frame(mFooterHint), null, false);
		super.setOnScrollListener(new OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				mScrollState = scrollState;
				loadMoreIfFooterShown();
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				loadMoreIfFooterShown();
			}
		});
	}

	/** Puts a hidden hint in a frame, so that the row takes no room while the hint is hidden. */
	private View frame(TextView hint) {
		int padding = (int) (12 * getResources().getDisplayMetrics().density);
		hint.setGravity(Gravity.CENTER);
		hint.setPadding(padding, padding, padding, padding);
		hint.setVisibility(View.GONE);
		FrameLayout frame = new FrameLayout(getContext());
		frame.addView(hint, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.WRAP_CONTENT));
		return frame;
	}

	public void setPullRefreshEnable(boolean enable) {
		mEnablePullRefresh = enable;
	}

	/** Shows the footer, which loads more when it is tapped or scrolled into view. */
	public void setPullLoadEnable(boolean enable) {
		mEnablePullLoad = enable;
		mFooterHint.setVisibility(enable ? View.VISIBLE : View.GONE);
		if (!enable) {
			stopLoadMore();
		}
	}

	public void setXListViewListener(IXListViewListener listener) {
		mListViewListener = listener;
	}

	public void stopRefresh() {
		mPullRefreshing = false;
		mHeaderHint.setVisibility(View.GONE);
	}

	public void stopLoadMore() {
		mPullLoading = false;
		mFooterHint.setText(FOOTER_NORMAL);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
			mDownY = ev.getY();
			mMovingUp = false;
		} else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE) {
			mMovingUp = ev.getY() < mDownY;
		} else if (ev.getActionMasked() == MotionEvent.ACTION_UP
				&& ev.getY() - mDownY > PULL_DISTANCE_DP * getResources().getDisplayMetrics().density && isAtTop()) {
			startRefresh();
		}
		return super.dispatchTouchEvent(ev);
	}

	private boolean isAtTop() {
		return getFirstVisiblePosition() == 0 && (getChildCount() == 0 || getChildAt(0).getTop() >= getListPaddingTop());
	}

	/**
	 * Only a scroll by the user that moves the list up counts, so laying out a short list or
	 * pulling it down to refresh loads nothing more.
	 */
	private void loadMoreIfFooterShown() {
		if (mScrollState != AbsListView.OnScrollListener.SCROLL_STATE_IDLE && mMovingUp && getCount() > 0
				&& getLastVisiblePosition() == getCount() - 1) {
			startLoadMore();
		}
	}

	private void startRefresh() {
		if (mEnablePullRefresh && !mPullRefreshing && mListViewListener != null) {
			mPullRefreshing = true;
			mHeaderHint.setVisibility(View.VISIBLE);
			mListViewListener.onRefresh();
		}
	}

	private void startLoadMore() {
		if (mEnablePullLoad && !mPullLoading && mListViewListener != null) {
			mPullLoading = true;
			mFooterHint.setText(FOOTER_LOADING);
			mListViewListener.onLoadMore();
		}
	}

	/** Told when the list is pulled down to refresh, and when it asks for more. */
	public interface IXListViewListener {
		void onRefresh();

		void onLoadMore();
	}
}
