// Stand-in for the Qupai AppGlobalSetting: global recorder flags kept in the app's preferences.
package com.duanqu.qupai.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class AppGlobalSetting {

	private final SharedPreferences prefs;

	public AppGlobalSetting(Context context) {
		prefs = context.getSharedPreferences("qupai_global_setting", Context.MODE_PRIVATE);
	}

	public boolean getBooleanGlobalItem(String key, boolean defaultValue) {
		return prefs.getBoolean(key, defaultValue);
	}

	public void saveGlobalConfigItem(String key, boolean value) {
		prefs.edit().putBoolean(key, value).commit();
	}
}
