/*
 * Adds nothing to ScrollView beyond the constructor used when it is inflated from XML.
 */
package com.dorlalor.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * 秀技详情页的 ScrollView，里面的评论和打赏列表（MyXListView）按全高显示，由它一起滚动。
 */
public class MyScrollView extends ScrollView {

	public MyScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
