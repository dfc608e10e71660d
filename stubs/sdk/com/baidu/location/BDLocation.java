// Stand-in for the Baidu location BDLocation: one fix with its address.
package com.baidu.location;

public class BDLocation {

	private final double latitude;
	private final double longitude;
	private final String addrStr;

	BDLocation(double latitude, double longitude, String addrStr) {
		this.latitude = latitude;
		this.longitude = longitude;
		this.addrStr = addrStr;
	}

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public String getAddrStr() {
		return addrStr;
	}

	/** The setting names no building. */
	public String getBuildingName() {
		return null;
	}
}
