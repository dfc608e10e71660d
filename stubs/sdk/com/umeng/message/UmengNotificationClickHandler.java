// Stand-in for umeng push UmengNotificationClickHandler: the app overrides what a notification click does.
package com.umeng.message;

import android.content.Context;

import com.umeng.message.entity.UMessage;

public class UmengNotificationClickHandler {

	/** Called for a clicked notification with a custom action. Does nothing unless overridden. */
	public void dealWithCustomAction(Context context, UMessage msg) {
	}
}
