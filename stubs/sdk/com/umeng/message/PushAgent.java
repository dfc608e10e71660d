// Stand-in for umeng push PushAgent: registers the device and keeps the notification click handler.
package com.umeng.message;

import android.content.Context;

public class PushAgent {

	private static PushAgent instance;

	private final Context context;
	private UmengNotificationClickHandler notificationClickHandler = new UmengNotificationClickHandler();

	private PushAgent(Context context) {
		this.context = context.getApplicationContext();
	}

	public static synchronized PushAgent getInstance(Context context) {
		if (instance == null || instance.context != context.getApplicationContext()) {
			instance = new PushAgent(context);
		}
		return instance;
	}

	/** Counts an app start at the push service; there is no push service here, so nothing is sent. */
	public void onAppStart() {
	}

	/** Turns push on, which registers the device and so makes its token. */
	public void enable() {
		UmengRegistrar.getRegistrationId(context);
	}

	public void setNotificationClickHandler(UmengNotificationClickHandler handler) {
		this.notificationClickHandler = handler;
	}

	/** The handler that a clicked notification goes to. */
	public UmengNotificationClickHandler getNotificationClickHandler() {
		return notificationClickHandler;
	}
}
