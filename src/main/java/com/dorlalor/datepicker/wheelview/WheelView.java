/*
 * Draws adapter text in rows around currentItem, shifted by scrollingOffset, between two lines
 * that mark the centre row. In onTouchEvent a drag past the touch slop starts scrolling and moves
 * the content through doScroll; on release a Scroller fling is stepped by flingRunnable about
 * every 16 ms, and finishScrolling snaps to the nearest row. A tap without a drag selects the row
 * under the finger. doScroll is the only place where currentItem and scrollingOffset change
 * together, and it needs an adapter set.
 */
package com.dorlalor.datepicker.wheelview;

import java.util.ArrayList;
import java.util.List;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Scroller;

/**
 * 滚轮选择控件：上下拖动或快速滑动来选择一项，点击某一项直接选中它。
 * 当前项改变时通知 OnWheelChangedListener，滚动开始和结束时通知 OnWheelScrollListener，
 * 点击某一项时通知 OnWheelClickedListener。
 */
public class WheelView extends View {
	/** 同时可见的项数，当前项在正中 */
	private static final int VISIBLE_ITEMS = 5;

	private WheelAdapter adapter;
	private int currentItem;
	/** 当前项离开正中的像素偏移，向下为正 */
	private int scrollingOffset;
	private boolean isScrolling;
	private float downY;
	private float lastY;
	private int lastScrollerY;
	private final Scroller scroller;
	private VelocityTracker velocityTracker;
	private final int touchSlop;
	private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint linePaint = new Paint();
	/**
	 * Fixed at construction as twice the 18sp text size.
	 */
	private final int itemHeight;

	private List<OnWheelChangedListener> changingListeners = new ArrayList<OnWheelChangedListener>();
	private List<OnWheelScrollListener> scrollingListeners = new ArrayList<OnWheelScrollListener>();
	private List<OnWheelClickedListener> clickingListeners = new ArrayList<OnWheelClickedListener>();

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		scroller = new Scroller(context);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 18, getResources().getDisplayMetrics()));
		textPaint.setTextAlign(Paint.Align.CENTER);
		linePaint.setColor(0xff3a8ee6);
		linePaint.setStrokeWidth(2);
		itemHeight = (int) (textPaint.getTextSize() * 2);
	}

	public void setAdapter(WheelAdapter adapter) {
		this.adapter = adapter;
		// 新数据项数变少时（如日从31天变为28天）当前项落到最后一项
		if (currentItem >= adapter.getItemsCount()) {
			// E.g. current 30 with a new count of 28 gives 27; an empty adapter gives 0 rather
			// than -1.
			currentItem = Math.max(0, adapter.getItemsCount() - 1);
		}
		// A half-scrolled offset must not carry over to the new data.
		scrollingOffset = 0;
		requestLayout();
		invalidate();
	}

	public WheelAdapter getAdapter() {
		return adapter;
	}

	public int getCurrentItem() {
		return currentItem;
	}

	/** 选中 index 项；它与当前项不同时通知 changing 监听 */
	public void setCurrentItem(int index) {
		if (adapter == null || index < 0 || index >= adapter.getItemsCount()) {
			return;
		}
		scrollingOffset = 0;
		if (index != currentItem) {
			int old = currentItem;
			currentItem = index;
			for (OnWheelChangedListener listener : changingListeners) {
				listener.onChanged(this, old, currentItem);
			}
		}
		invalidate();
	}

	public void addChangingListener(OnWheelChangedListener listener) {
		changingListeners.add(listener);
	}

	public void addScrollingListener(OnWheelScrollListener listener) {
		scrollingListeners.add(listener);
	}

	public void addClickingListener(OnWheelClickedListener listener) {
		clickingListeners.add(listener);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int maxLength = adapter == null ? 0 : adapter.getMaximumLength();
		// E.g. text size 54 px and a longest label of 4 characters give 324 px before padding; the
		// height asks for five rows.
		int width = (int) (textPaint.getTextSize() * (maxLength + 2)) + getPaddingLeft() + getPaddingRight();
		setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(itemHeight * VISIBLE_ITEMS, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float centerY = getHeight() / 2f;
		canvas.drawLine(0, centerY - itemHeight / 2f, getWidth(), centerY - itemHeight / 2f, linePaint);
		canvas.drawLine(0, centerY + itemHeight / 2f, getWidth(), centerY + itemHeight / 2f, linePaint);
		if (adapter == null) {
			return;
		}
		Paint.FontMetrics fm = textPaint.getFontMetrics();
		// Subtracting half of ascent plus descent puts the middle of the glyphs on centerY;
		// scrollingOffset then moves every row together.
		float baseline = centerY - (fm.ascent + fm.descent) / 2 + scrollingOffset;
		// half is 3, so seven rows are drawn, one beyond each visible edge, so partly scrolled
		// rows still appear.
		int half = VISIBLE_ITEMS / 2 + 1;
		for (int i = currentItem - half; i <= currentItem + half; i++) {
			String text = i >= 0 && i < adapter.getItemsCount() ? adapter.getItem(i) : null;
			if (text != null) {
				textPaint.setColor(i == currentItem ? 0xff222222 : 0xff999999);
				canvas.drawText(text, getWidth() / 2f, baseline + (i - currentItem) * itemHeight, textPaint);
			}
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!isEnabled() || adapter == null || adapter.getItemsCount() == 0) {
			return false;
		}
		if (velocityTracker == null) {
			velocityTracker = VelocityTracker.obtain();
		}
		velocityTracker.addMovement(event);
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// A new touch stops any running fling and its pending steps.
			scroller.forceFinished(true);
			removeCallbacks(flingRunnable);
			downY = lastY = event.getY();
			// Stops a scrolling parent from taking over the vertical drag.
			getParent().requestDisallowInterceptTouchEvent(true);
			break;
		case MotionEvent.ACTION_MOVE:
			if (!isScrolling && Math.abs(event.getY() - downY) > touchSlop) {
				startScrolling();
			}
			if (isScrolling) {
				int delta = (int) (event.getY() - lastY);
				doScroll(delta);
				// lastY moves by the truncated delta, not to the touch position, so the fraction
				// left over counts in the next move.
				lastY += delta;
			}
			break;
		case MotionEvent.ACTION_UP:
			if (isScrolling) {
				// 松手后按手指的速度继续滚，停下时对齐到一项
				velocityTracker.computeCurrentVelocity(1000);
				// The fling starts at 0, so the last seen scroller position must restart at 0; its
				// bounds are practically unlimited and doScroll stops it at either end.
				lastScrollerY = 0;
				scroller.fling(0, 0, 0, (int) velocityTracker.getYVelocity(), 0, 0, -Integer.MAX_VALUE / 2, Integer.MAX_VALUE / 2);
				post(flingRunnable);
			} else {
				// 点击：选中被点的那一项
				int index = currentItem + Math.round((event.getY() - getHeight() / 2f) / itemHeight);
				// With height 270 and itemHeight 54, a tap at y 200 is (200 − 135) / 54 ≈ 1.2 rows
				// below the centre, so currentItem + 1; taps past the first or last item are
				// ignored.
				if (index >= 0 && index < adapter.getItemsCount()) {
					// Click listeners run before setCurrentItem, so they still see the old current
					// item.
					for (OnWheelClickedListener listener : clickingListeners) {
						listener.onItemClicked(this, index);
					}
					setCurrentItem(index);
				}
			}
			// The tracker is released on every up or cancel and obtained again on the next event.
			velocityTracker.recycle();
			velocityTracker = null;
			break;
		case MotionEvent.ACTION_CANCEL:
			// A cancel never flings; it snaps at once.
			velocityTracker.recycle();
			velocityTracker = null;
			if (isScrolling) {
				finishScrolling();
			}
			break;
		}
		return true;
	}

	private final Runnable flingRunnable = new Runnable() {
		@Override
		public void run() {
			if (!scroller.computeScrollOffset()) {
				finishScrolling();
				return;
			}
			int y = scroller.getCurrY();
			// 到了第一项或最后一项就停下
			if (doScroll(y - lastScrollerY)) {
				// The next step's computeScrollOffset then returns false and finishScrolling runs.
				scroller.forceFinished(true);
			}
			lastScrollerY = y;
			// About one step per 60 Hz frame.
			postDelayed(this, 16);
		}
	};

	private void startScrolling() {
		isScrolling = true;
		for (OnWheelScrollListener listener : scrollingListeners) {
			listener.onScrollingStarted(this);
		}
	}

	/** 停在离正中最近的一项上，然后通知滚动结束 */
	private void finishScrolling() {
		// With itemHeight 54 and offset 30, which is above 27, doScroll(24) makes the offset 54
		// and moves one item up; within half a row the offset is just dropped.
		if (scrollingOffset > itemHeight / 2) {
			doScroll(itemHeight - scrollingOffset);
		} else if (scrollingOffset < -itemHeight / 2) {
			doScroll(-itemHeight - scrollingOffset);
		}
		scrollingOffset = 0;
		isScrolling = false;
		invalidate();
		for (OnWheelScrollListener listener : scrollingListeners) {
			listener.onScrollingFinished(this);
		}
	}

	/** 把内容移动 delta 像素，每移过一项的高度当前项就跟着变；停在第一项或最后一项时返回 true */
	private boolean doScroll(int delta) {
		int offset = scrollingOffset + delta;
		// Integer division truncates toward zero: offset 120 gives count 2 with 12 left, −120
		// gives −2 with −12 left; a positive offset moves to lower indexes.
		int count = offset / itemHeight;
		int pos = currentItem - count;
		// count becomes the rows actually moved, e.g. current 1 with offset 120: pos −1 turns into
		// 0, the offset left is 66, and the end check below clears it and returns true.
		if (pos < 0) {
			count = currentItem;
			pos = 0;
		} else if (pos >= adapter.getItemsCount()) {
			// Past the last item count is negative, e.g. current 8 of 10 gives −1.
			count = currentItem - adapter.getItemsCount() + 1;
			pos = adapter.getItemsCount() - 1;
		}
		// setCurrentItem clears scrollingOffset, so the new offset has to be assigned after this
		// call.
		setCurrentItem(pos);
		scrollingOffset = offset - count * itemHeight;
		invalidate();
		// 第一项之上、最后一项之下不能再拖
		if ((pos == 0 && scrollingOffset > 0) || (pos == adapter.getItemsCount() - 1 && scrollingOffset < 0)) {
			scrollingOffset = 0;
			return true;
		}
		return false;
	}
}
