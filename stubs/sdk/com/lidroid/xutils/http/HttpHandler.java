// Stand-in for xUtils 2 HttpHandler: one request over HttpURLConnection, run on a worker thread.
package com.lidroid.xutils.http;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.CookieManager;
import java.net.CookiePolicy;
import java.net.CookieStore;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Unlike xUtils, where HttpUtils starts each HttpHandler as an async task with a retry handler,
 * this Runnable makes a single attempt: any exception goes straight to onFailure with code 0.
 */
public class HttpHandler<T> implements Runnable {

	private static final String CRLF = "\r\n";

	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	private final HttpMethod method;
	private final String url;
	private final RequestParams params;
	private final RequestCallBack<T> callBack;
	private final HttpCache cache;
	private final long expiry;
	private final CookieManager cookies;

	/** cookieStore may be null: then no cookie is sent or kept. */
	public HttpHandler(HttpMethod method, String url, RequestParams params, RequestCallBack<T> callBack,
			HttpCache cache, long expiry, CookieStore cookieStore) {
		this.method = method;
		this.url = url + query(url, params);
		this.params = params == null ? new RequestParams() : params;
		this.callBack = callBack;
		this.cache = cache;
		this.expiry = expiry;
		this.cookies = cookieStore == null ? null : new CookieManager(cookieStore, CookiePolicy.ACCEPT_ALL);
	}

	@Override
	public void run() {
		String cached = method == HttpMethod.GET ? cache.get(url) : null;
		if (cached != null) {
			deliver(cached, 200, null, null);
			return;
		}
		HttpURLConnection conn = null;
		try {
			URI uri = new URI(url);
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(15000);
			conn.setReadTimeout(15000);
			conn.setRequestMethod(method.name());
			if (cookies != null) {
				for (Map.Entry<String, List<String>> header : cookies.get(uri,
						Collections.<String, List<String>> emptyMap()).entrySet()) {
					for (String value : header.getValue()) {
						conn.addRequestProperty(header.getKey(), value);
					}
				}
			}
			if (method == HttpMethod.POST) {
				conn.setDoOutput(true);
				writeBody(conn);
			}
			int status = conn.getResponseCode();
			if (cookies != null) {
				cookies.put(uri, conn.getHeaderFields());
			}
			InputStream in = status >= 400 ? conn.getErrorStream() : conn.getInputStream();
			String body = in == null ? "" : read(in);
			if (status >= 200 && status < 300) {
				if (method == HttpMethod.GET) {
					cache.put(url, body, expiry);
				}
				deliver(body, status, null, null);
			} else {
				String reason = conn.getResponseMessage();
				deliver(null, status, new HttpException(status, reason), reason);
			}
		} catch (Exception e) {
			deliver(null, 0, new HttpException(e), e.getMessage() == null ? e.toString() : e.getMessage());
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	@SuppressWarnings("unchecked")
	private void deliver(final String body, final int status, final HttpException error, final String msg) {
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				if (error == null) {
					// Only text is delivered here: the body String is cast to T, unlike xUtils,
					// whose handler can also write a download to a File.
					callBack.onSuccess(new ResponseInfo<T>((T) body, status));
				} else {
					callBack.onFailure(error, msg);
				}
			}
		});
	}

	private void writeBody(HttpURLConnection conn) throws IOException {
		if (params.fileParams.isEmpty()) {
			byte[] body = encode(params.bodyParams).getBytes("UTF-8");
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
			// Streamed bodies are never sent twice by HttpURLConnection's silent retry.
			conn.setFixedLengthStreamingMode(body.length);
			OutputStream out = conn.getOutputStream();
			out.write(body);
			out.close();
			return;
		}
		String boundary = UUID.randomUUID().toString();
		conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
		conn.setChunkedStreamingMode(0);
		OutputStream out = conn.getOutputStream();
		for (String[] param : params.bodyParams) {
			out.write(("--" + boundary + CRLF + "Content-Disposition: form-data; name=\"" + param[0] + "\""
					+ CRLF + CRLF + param[1] + CRLF).getBytes("UTF-8"));
		}
		for (Object[] param : params.fileParams) {
			File file = (File) param[1];
			String type = URLConnection.guessContentTypeFromName(file.getName());
			out.write(("--" + boundary + CRLF + "Content-Disposition: form-data; name=\"" + param[0]
					+ "\"; filename=\"" + file.getName() + "\"" + CRLF + "Content-Type: "
					+ (type == null ? "application/octet-stream" : type) + CRLF + CRLF).getBytes("UTF-8"));
			FileInputStream in = new FileInputStream(file);
			try {
				copy(in, out);
			} finally {
				in.close();
			}
			out.write(CRLF.getBytes("UTF-8"));
		}
		out.write(("--" + boundary + "--" + CRLF).getBytes("UTF-8"));
		out.close();
	}

	private static String query(String url, RequestParams params) {
		if (params == null || params.queryParams.isEmpty()) {
			return "";
		}
		try {
			return (url.indexOf('?') < 0 ? "?" : "&") + encode(params.queryParams);
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}

	private static String encode(List<String[]> pairs) throws UnsupportedEncodingException {
		StringBuilder sb = new StringBuilder();
		for (String[] pair : pairs) {
			if (sb.length() > 0) {
				sb.append('&');
			}
			sb.append(URLEncoder.encode(pair[0], "UTF-8")).append('=').append(URLEncoder.encode(pair[1], "UTF-8"));
		}
		return sb.toString();
	}

	private static String read(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try {
			copy(in, out);
		} finally {
			in.close();
		}
		return out.toString("UTF-8");
	}

	private static void copy(InputStream in, OutputStream out) throws IOException {
		byte[] buffer = new byte[8192];
		for (int n; (n = in.read(buffer)) != -1;) {
			out.write(buffer, 0, n);
		}
	}
}
