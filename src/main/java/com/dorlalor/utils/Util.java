/*
 * Shows a confirm dialog and reports the choice as a message on the caller's Handler, so the
 * caller handles the answer in its own handleMessage.
 */
package com.dorlalor.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Handler;

/**
 * 确认对话框
 */
public class Util {

	/**
	 * 点确定时向handler发送what为1的消息，点取消时发送what为0的消息；buttonCount为1时只有确定按钮
	 */
	public static void showDialog(Activity activity, String title, String okText, String cancelText,
			String message, int buttonCount, final Handler handler) {
		AlertDialog.Builder builder = new AlertDialog.Builder(activity).setTitle(title).setMessage(message)
				.setPositiveButton(okText, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						handler.sendEmptyMessage(1);
					}
				});
		// Any buttonCount other than 2 gives an OK-only dialog, so 0 is never sent.
		if (buttonCount == 2) {
			builder.setNegativeButton(cancelText, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					handler.sendEmptyMessage(0);
				}
			});
		}
		builder.show();
	}
}
