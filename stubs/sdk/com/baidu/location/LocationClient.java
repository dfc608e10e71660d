// Stand-in for the Baidu location LocationClient: the device's place comes from the setting dorlalor.location.
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {

	/** System property "lat,lng,address" that stands in for the device's position. */
	private static final String SETTING = "dorlalor.location";
	private static final String DEFAULT_PLACE = "39.9087,116.3975,北京市东城区东长安街";

	private final Handler handler = new Handler(Looper.getMainLooper());
	private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
	private LocationClientOption option = new LocationClientOption();
	private boolean started;
	private boolean pending;

	private final Runnable deliver = new Runnable() {
		@Override
		public void run() {
			pending = false;
			String[] place = System.getProperty(SETTING, DEFAULT_PLACE).split(",", 3);
			BDLocation location = new BDLocation(Double.parseDouble(place[0].trim()),
					Double.parseDouble(place[1].trim()),
					option.isNeedAddress && place.length > 2 ? place[2] : null);
			for (BDLocationListener listener : new ArrayList<BDLocationListener>(listeners)) {
				listener.onReceiveLocation(location);
			}
		}
	};

	public LocationClient(Context context) {
	}

	public void setLocOption(LocationClientOption option) {
		this.option = option;
	}

	public void registerLocationListener(BDLocationListener listener) {
		listeners.add(listener);
	}

	/** Starts locating; a fix follows on the main thread. */
	public void start() {
		started = true;
		requestLocation();
	}

	/** Asks for a fix on the main thread: 0 when asked, 1 when the client isn't started. */
	public int requestLocation() {
		if (!started) {
			return 1;
		}
		if (!pending) {
			pending = true;
			handler.post(deliver);
		}
		return 0;
	}

	public void stop() {
		started = false;
		pending = false;
		handler.removeCallbacks(deliver);
	}
}
