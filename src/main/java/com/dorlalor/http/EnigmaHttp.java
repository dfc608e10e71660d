package com.dorlalor.http;

import java.net.CookieManager;
import java.net.CookieStore;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;

/**
 * Base of every request: sends params to baseUrl + urlPath() through xUtils and hands the reply
 * body, or the error text, to callback on the main thread. The server root is the system property
 * dorlalor.server (default http://127.0.0.1:8642).
 */
public abstract class EnigmaHttp {

	public static String baseUrl = System.getProperty("dorlalor.server", "http://127.0.0.1:8642");
	public static String basePicUrl = baseUrl + "/files";

	/**
	 * One session for the whole process: every request sends its cookies and keeps new ones.
	 */
	private static final CookieStore cookieStore = new CookieManager().getCookieStore();

	protected EnigmaHttpCallback callback;
	protected RequestParams params = new RequestParams();
	protected HttpUtils http = new HttpUtils();
	/**
	 * Set by login and signup, whose replies start a new session: the old session cookies are
	 * dropped before sending, so the cookie of this reply is the one later requests carry.
	 */
	protected boolean setCookie;

	protected abstract String urlPath();

	protected HttpMethod method() {
		return HttpMethod.POST;
	}

	protected void send() {
		if (setCookie) {
			cookieStore.removeAll();
		}
		http.configCookieStore(cookieStore);
		http.send(method(), baseUrl + urlPath(), params, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				callback.onSuccess(responseInfo.result);
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				callback.onFailure(msg);
			}
		});
	}
}
