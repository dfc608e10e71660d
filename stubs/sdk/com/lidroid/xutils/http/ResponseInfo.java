// Stand-in for xUtils 2 ResponseInfo: the body of a 2xx reply and its status.
package com.lidroid.xutils.http;

public final class ResponseInfo<T> {

	public final T result;
	public final int statusCode;

	ResponseInfo(T result, int statusCode) {
		this.result = result;
		this.statusCode = statusCode;
	}
}
