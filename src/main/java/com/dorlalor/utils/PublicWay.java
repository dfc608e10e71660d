/*
 * Static fields shared by the picture flow; nothing here adds to or clears the activity list.
 */
package com.dorlalor.utils;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * 选图流程的公共设置：单图相册可选的张数，以及流程中要一起关闭的Activity
 */
public class PublicWay {
	public static List<Activity> activityList = new ArrayList<Activity>();

	public static int numOne = 1;
}
