// Stand-in for xUtils 2 HttpRequest: only the HTTP method enum that the requests name.
package com.lidroid.xutils.http.client;

public final class HttpRequest {

	private HttpRequest() {
	}

	public enum HttpMethod {
		GET, POST
	}
}
