// Stand-in for umeng push UmengRegistrar: the device token, made once and kept in the app's preferences.
package com.umeng.message;

import android.content.Context;
import android.content.SharedPreferences;

import java.security.SecureRandom;

public class UmengRegistrar {

	private static final String PREFS = "umeng_push";
	private static final String KEY_TOKEN = "device_token";

	public static synchronized String getRegistrationId(Context context) {
		SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
		String token = prefs.getString(KEY_TOKEN, null);
		// Unlike umeng push, whose token comes from its servers, this one is made locally.
		if (token == null) {
			byte[] bytes = new byte[22];
			new SecureRandom().nextBytes(bytes);
			StringBuilder sb = new StringBuilder();
			for (byte b : bytes) {
				sb.append(Character.forDigit((b >> 4) & 0xf, 16)).append(Character.forDigit(b & 0xf, 16));
			}
			token = sb.toString();
			prefs.edit().putString(KEY_TOKEN, token).commit();
		}
		return token;
	}
}
