/*
 * Shows short toasts either through a static call or through an instance that keeps its context;
 * both end in the same Toast.makeText call.
 */
package com.dorlalor.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * 短时Toast提示，供没有BaseActivity.toast的地方使用
 */
public class GetToast {

	private Context context;

	public GetToast(Context context) {
		this.context = context;
	}

	public void showToast(String msg) {
		show(context, msg);
	}

	public static void show(Context context, String msg) {
		Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
	}
}
