// Stand-in for the Baidu map GeoCoder: only named by the app as a field type, never made.
package com.baidu.mapapi.search.geocode;

public class GeoCoder {

	private GeoCoder() {
	}
}
