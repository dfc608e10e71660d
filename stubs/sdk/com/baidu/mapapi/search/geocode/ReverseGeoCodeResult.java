// Stand-in for the Baidu map ReverseGeoCodeResult: the address found for a place (only named by the app).
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.search.core.SearchResult;

public class ReverseGeoCodeResult extends SearchResult {
}
