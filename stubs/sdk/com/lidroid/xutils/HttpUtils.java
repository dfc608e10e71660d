// Stand-in for xUtils 2 HttpUtils: sends requests on worker threads and keeps the GET cache.
package com.lidroid.xutils;

import com.lidroid.xutils.http.HttpCache;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.net.CookieStore;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public class HttpUtils {

	public static final HttpCache sHttpCache = new HttpCache();

	private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool(new ThreadFactory() {
		@Override
		public Thread newThread(Runnable r) {
			Thread thread = new Thread(r, "xutils-http");
			thread.setDaemon(true);
			return thread;
		}
	});

	private long currentHttpCacheExpiry = HttpCache.DEFAULT_EXPIRY;
	private CookieStore cookieStore;

	public HttpUtils configCurrentHttpCacheExpiry(long currentExpiry) {
		this.currentHttpCacheExpiry = currentExpiry;
		return this;
	}

	/** Requests send this store's cookies for their URL and keep the Set-Cookie headers of the replies in it. */
	public HttpUtils configCookieStore(CookieStore cookieStore) {
		this.cookieStore = cookieStore;
		return this;
	}

	/** The callback runs on the main thread. */
	public <T> HttpHandler<T> send(HttpRequest.HttpMethod method, String url, RequestParams params,
			RequestCallBack<T> callBack) {
		HttpHandler<T> handler = new HttpHandler<T>(method, url, params, callBack, sHttpCache,
				currentHttpCacheExpiry, cookieStore);
		EXECUTOR.execute(handler);
		return handler;
	}
}
