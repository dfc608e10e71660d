/*
 * Dialog with a caller-supplied style and content view that applies any positive width or height
 * to its window attributes.
 */
package com.dorlalor.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.WindowManager;

/**
 * 内容由调用者给出的对话框。width、height 大于 0 时作为窗口的宽高，否则由调用者自己设置。
 */
public class MyDialogView extends Dialog {

	public MyDialogView(Context context, int width, int height, View layout, int style) {
		super(context, style);
		setContentView(layout);
		WindowManager.LayoutParams params = getWindow().getAttributes();
		if (width > 0) {
			params.width = width;
		}
		if (height > 0) {
			params.height = height;
		}
		// The changed attributes only take effect once written back with setAttributes.
		getWindow().setAttributes(params);
	}
}
