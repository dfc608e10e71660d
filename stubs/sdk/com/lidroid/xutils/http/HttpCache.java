// Stand-in for xUtils 2 HttpCache: bodies of successful GETs by URL, each kept until its expiry.
package com.lidroid.xutils.http;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class HttpCache {

	public static final long DEFAULT_EXPIRY = 60 * 1000L;

	/**
	 * Unlike xUtils's size-bounded LRU cache, this map has no limit; expired entries leave only on
	 * put.
	 */
	private final Map<String, Entry> entries = new HashMap<String, Entry>();

	synchronized String get(String url) {
		Entry entry = entries.get(url);
		return entry == null || entry.expiresAt < System.currentTimeMillis() ? null : entry.body;
	}

	synchronized void put(String url, String body, long expiry) {
		long now = System.currentTimeMillis();
		for (Iterator<Entry> it = entries.values().iterator(); it.hasNext();) {
			if (it.next().expiresAt < now) {
				it.remove();
			}
		}
		entries.put(url, new Entry(body, now + expiry));
	}

	public synchronized void clear() {
		entries.clear();
	}

	private static final class Entry {
		final String body;
		final long expiresAt;

		Entry(String body, long expiresAt) {
			this.body = body;
			this.expiresAt = expiresAt;
		}
	}
}
