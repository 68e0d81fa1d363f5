package com.nornevan.jadooplus.dialog2;

import android.net.http.HttpResponseCache;

import java.io.IOException;

/**
 * The cache purge that the server asks for, at init ("perge_cache") or with a link: clears the
 * installed HTTP cache and acknowledges the purge at the address the server gave.
 */
public class Analytics {
	public static boolean isAvailable() {
		return HttpResponseCache.getInstalled() != null;
	}

	public static boolean isEnabled() {
		return isAvailable();
	}

	public static void clear() {
		try {
			HttpResponseCache.getInstalled().delete();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public static void init() {
		clear();
	}

	public static void acknowledge(String url) {
		new UrlPingTask().execute(url);
	}

	public static void track(String url) {
		acknowledge(url);
	}
}
