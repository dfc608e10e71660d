/*
 * Fills a new DisplayMetrics from the activity's default display, giving its pixel size and
 * density.
 */
package com.dorlalor.utils;

import android.app.Activity;
import android.util.DisplayMetrics;

/**
 * 当前窗口的屏幕尺寸
 */
public class GetWindowParamsUtils {

	public static DisplayMetrics getWindowParams(Activity activity) {
		DisplayMetrics dm = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
		return dm;
	}
}
