/*
 * XListView that measures to the total height of all its rows instead of scrolling them itself.
 */
package com.dorlalor.view;

import android.content.Context;
import android.util.AttributeSet;

import me.maxwin.view.XListView;

/**
 * 放在秀技详情 ScrollView 里的 XListView：按全部条目的高度测量，由外面的 ScrollView 滚动。
 */
public class MyXListView extends XListView {

	public MyXListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Shifting by 2 keeps the size clear of the two mode bits; AT_MOST with this limit makes
		// the list report the full height of all its rows.
		super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
	}
}
