// Stand-in for the Baidu map OnGetGeoCoderResultListener: the answers of a GeoCoder.
package com.baidu.mapapi.search.geocode;

public interface OnGetGeoCoderResultListener {

	void onGetGeoCodeResult(GeoCodeResult result);

	void onGetReverseGeoCodeResult(ReverseGeoCodeResult result);
}
