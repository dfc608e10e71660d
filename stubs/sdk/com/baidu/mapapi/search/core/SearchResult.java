// Stand-in for the Baidu map SearchResult: the error state of a search answer.
package com.baidu.mapapi.search.core;

public class SearchResult {

	public ERRORNO error = ERRORNO.NO_ERROR;

	public enum ERRORNO {
		NO_ERROR
	}
}
