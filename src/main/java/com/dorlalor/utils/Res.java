/*
 * Looks up resource ids by name and type in this app's package through a static context, which
 * init must set before any lookup.
 */
package com.dorlalor.utils;

import android.content.Context;

/**
 * 按名字取资源(相册插件用)，先init
 */
public class Res {

	private static Context context;

	public static void init(Context c) {
		// Keeping the application context means an activity passed in is not held after it closes.
		context = c.getApplicationContext();
	}

	public static int getLayoutID(String name) {
		return getId(name, "layout");
	}

	public static int getWidgetID(String name) {
		return getId(name, "id");
	}

	public static int getDrawableID(String name) {
		return getId(name, "drawable");
	}

	public static String getString(String name) {
		return context.getString(getId(name, "string"));
	}

	private static int getId(String name, String type) {
		// getIdentifier returns 0 for an unknown name, and getString then throws
		// Resources.NotFoundException for that id.
		return context.getResources().getIdentifier(name, type, context.getPackageName());
	}
}
