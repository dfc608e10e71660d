// Stand-in for the media SDK NetUtils: reads the connectivity of the device and tells listeners when it changes.
package com.alibaba.sdk.android.media.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class NetUtils {

	private static NetUtils instance;

	private final Context context;
	private final List<NetChangeListener> listeners = new CopyOnWriteArrayList<NetChangeListener>();

	private NetUtils(Context context) {
		this.context = context;
		context.registerReceiver(new BroadcastReceiver() {
			@Override
			public void onReceive(Context c, Intent intent) {
				boolean connected = isConnected();
				for (NetChangeListener listener : listeners) {
					listener.onNetChange(connected);
				}
			}
		}, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
	}

	/** One instance for the application. */
	public static synchronized NetUtils getInstance(Context context) {
		Context app = context.getApplicationContext();
		if (instance == null || instance.context != app) {
			instance = new NetUtils(app);
		}
		return instance;
	}

	/** Whether the device has a connected network; false until getInstance has been called. */
	public static boolean isConnection() {
		NetUtils netUtils = instance;
		return netUtils != null && netUtils.isConnected();
	}

	/** The listener hears the present state at once, then each change of connectivity. */
	public void register(NetChangeListener listener) {
		listeners.add(listener);
		listener.onNetChange(isConnected());
	}

	private boolean isConnected() {
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	public interface NetChangeListener {
		void onNetChange(boolean connected);
	}
}
