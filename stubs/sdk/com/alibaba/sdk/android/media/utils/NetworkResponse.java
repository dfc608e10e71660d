// Stand-in for the media SDK NetworkResponse: the status and body of an HTTP reply.
package com.alibaba.sdk.android.media.utils;

import java.io.UnsupportedEncodingException;

public class NetworkResponse {

	private final int statusCode;
	private final byte[] body;

	NetworkResponse(int statusCode, byte[] body) {
		this.statusCode = statusCode;
		this.body = body;
	}

	public boolean isOk() {
		return statusCode >= 200 && statusCode < 300;
	}

	public String getStrBody() {
		try {
			return new String(body, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}
}
