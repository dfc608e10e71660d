// Stand-in for the Baidu map SDKInitializer: the native map engine isn't here, so there is nothing to load.
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {

	public static void initialize(Context context) {
	}
}
