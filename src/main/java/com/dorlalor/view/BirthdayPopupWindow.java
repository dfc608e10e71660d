/*
 * Popup with year, month and day wheels that starts on today. The year and month wheels share one
 * change listener that rebuilds the day wheel for the chosen month. OK formats the three indices
 * as a date string for the callback, and Cancel notifies it. Neither button dismisses the popup.
 */
package com.dorlalor.view;

import java.util.Calendar;
import java.util.Locale;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.dorlalor.datepicker.wheelview.OnWheelChangedListener;
import com.dorlalor.datepicker.wheelview.WheelAdapter;
import com.dorlalor.datepicker.wheelview.WheelView;
import com.dorlalor.edu.R;

/**
 * 生日选择框：年、月、日三个滚轮，从今天开始选。确定把 "yyyy-MM-dd" 交给 queren()，取消调 quxiao()；
 * 关闭由调用者决定。
 */
public class BirthdayPopupWindow extends PopupWindow {
	/**
	 * The year wheel's index 0 is this year, so every year index converts back by adding
	 * START_YEAR.
	 */
	private static final int START_YEAR = 1900;
	private View mMenuView;
	private WheelView wv_year;
	private WheelView wv_month;
	private WheelView wv_day;

	public BirthdayPopupWindow(Activity context, final BirthdayPopupWindowCallBack callBack) {
		super(context);
		mMenuView = LayoutInflater.from(context).inflate(R.layout.view_birthday_popup, null);
		wv_year = (WheelView) mMenuView.findViewById(R.id.birthday_wv_year);
		wv_month = (WheelView) mMenuView.findViewById(R.id.birthday_wv_month);
		wv_day = (WheelView) mMenuView.findViewById(R.id.birthday_wv_day);
		Calendar today = Calendar.getInstance();
		// Items run from 1900 to the current year inclusive, so the last index equals current year
		// minus 1900.
		wv_year.setAdapter(new NumberAdapter(START_YEAR, today.get(Calendar.YEAR), "年"));
		wv_year.setCurrentItem(today.get(Calendar.YEAR) - START_YEAR);
		wv_month.setAdapter(new NumberAdapter(1, 12, "月"));
		// Calendar.MONTH is 0-based, which matches the wheel, where index 0 shows "1月".
		wv_month.setCurrentItem(today.get(Calendar.MONTH));
		// updateDays reads the year and month wheels, so it must run after both have their
		// adapters and current items.
		updateDays();
		// The day wheel is 0-based: day 15 is index 14.
		wv_day.setCurrentItem(today.get(Calendar.DAY_OF_MONTH) - 1);
		// 年或月变了，日的天数跟着变
		OnWheelChangedListener changedListener = new OnWheelChangedListener() {
			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				updateDays();
			}
		};
		// The listener is added only after the initial selections, so setting today's position
		// does not rebuild the days again.
		wv_year.addChangingListener(changedListener);
		wv_month.addChangingListener(changedListener);
		mMenuView.findViewById(R.id.birthday_btn_cancel).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				callBack.quxiao();
			}
		});
		mMenuView.findViewById(R.id.birthday_btn_ok).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Locale.US keeps ASCII digits, and the zero padding turns month index 4 into "05"
				// and day index 0 into "01".
				callBack.queren(String.format(Locale.US, "%04d-%02d-%02d", START_YEAR + wv_year.getCurrentItem(),
						wv_month.getCurrentItem() + 1, wv_day.getCurrentItem() + 1));
			}
		});
		this.setContentView(mMenuView);
		this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		this.setFocusable(true);
		this.setAnimationStyle(R.style.AnimBottom);
		this.setBackgroundDrawable(new ColorDrawable(0xb0000000));
	}

	/** 日滚轮按所选年月的天数重设，原来选的日超出时落到月末 */
	private void updateDays() {
		Calendar month = Calendar.getInstance();
		// clear() empties every field, so only year, month and day 1 decide which month
		// getActualMaximum measures.
		month.clear();
		month.set(START_YEAR + wv_year.getCurrentItem(), wv_month.getCurrentItem(), 1);
		// getActualMaximum gives 28 or 29 for February depending on the year, 30 or 31 for other
		// months.
		wv_day.setAdapter(new NumberAdapter(1, month.getActualMaximum(Calendar.DAY_OF_MONTH), "日"));
	}

	/** min 到 max 的整数，后面带单位 */
	private static class NumberAdapter implements WheelAdapter {
		private final int min;
		private final int max;
		private final String unit;

		NumberAdapter(int min, int max, String unit) {
			this.min = min;
			this.max = max;
			this.unit = unit;
		}

		@Override
		public int getItemsCount() {
			// Inclusive range: 1 to 12 gives 12 items.
			return max - min + 1;
		}

		@Override
		public String getItem(int index) {
			return (min + index) + unit;
		}

		@Override
		public int getMaximumLength() {
			// Width of the widest label: "12" plus "月" is 3 characters.
			return String.valueOf(max).length() + unit.length();
		}
	}
}
