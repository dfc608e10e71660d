/*
 * Any connection, Wi-Fi or other, counts as available.
 */
package com.dorlalor.utils;

import android.content.Context;

/**
 * 网络是否可用，与CommonUtil.isNetworkAvailable同一判断
 */
public class CheckNetworkIsAvailable {

	public static boolean isNetworkAvailable(Context context) {
		return CommonUtil.isNetworkAvailable(context) != 0;
	}
}
