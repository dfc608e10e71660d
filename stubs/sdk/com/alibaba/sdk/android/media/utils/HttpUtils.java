// Stand-in for the media SDK HttpUtils: a blocking HTTP POST over HttpURLConnection.
package com.alibaba.sdk.android.media.utils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

public class HttpUtils {

	/** Sends body with the given extra headers (may be null); the reply of any status is returned. */
	public static NetworkResponse post(String url, Map<String, String> headers, MultipartBuilder.Body body)
			throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		try {
			conn.setConnectTimeout(15000);
			conn.setReadTimeout(30000);
			conn.setRequestMethod("POST");
			conn.setDoOutput(true);
			conn.setChunkedStreamingMode(0);
			if (headers != null) {
				for (Map.Entry<String, String> header : headers.entrySet()) {
					conn.setRequestProperty(header.getKey(), header.getValue());
				}
			}
			conn.setRequestProperty("Content-Type", body.contentType());
			OutputStream out = conn.getOutputStream();
			try {
				body.writeTo(out);
			} finally {
				out.close();
			}
			int status = conn.getResponseCode();
			InputStream in = status >= 400 ? conn.getErrorStream() : conn.getInputStream();
			ByteArrayOutputStream content = new ByteArrayOutputStream();
			if (in != null) {
				try {
					byte[] buffer = new byte[8192];
					for (int n; (n = in.read(buffer)) != -1;) {
						content.write(buffer, 0, n);
					}
				} finally {
					in.close();
				}
			}
			return new NetworkResponse(status, content.toByteArray());
		} finally {
			conn.disconnect();
		}
	}
}
