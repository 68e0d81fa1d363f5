/*
 * Takes an IP address from a lookup response and keeps it in a static field shared by every
 * instance. parse reads "ip" and falls back to "query". It reports onSuccess or onFailure in lower
 * case, unlike the other parsers.
 */
package com.nornevan.jadooplus.i.parser;

import com.nornevan.jadooplus.download.FileUtils;
import com.nornevan.jadooplus.player.iplookup.IpLookup;

public class IpResponseParser extends ResponseParser {
	private static String ipAddress = "";

	public static String getSecretKey() {
		return FileUtils.extractEvenBytes(new String("k/Z>g,ho60X7l5f7v4S251dtxuApr9Th9d+aDwTxuvUnb:1>s,F;k]37Q5K23/6rhuvoQ0ChDfZsGwIaTwhtyu1nokchHfH$U@dz2vt=c+z(I&4$m@uxrvM=Y_s(S&u<"));
	}

	/**
	 * When no address is known yet, this asks IpLookup to retry but still returns the current
	 * value at once, which may be empty.
	 */
	public static String getIpAddress() {
		if (ipAddress == null || ipAddress.isEmpty()) {
			IpLookup.retry();
		}
		return ipAddress;
	}

	public void reset() {
		listener = null;
		name = null;
		position = 0;
	}

	public void parse(org.b.JSONObject jobj) {
		try {
			String found = jobj.optString("ip");
			if (found == null || found.isEmpty()) {
				found = jobj.optString("query");
			}
			if (found == null || found.isEmpty()) {
				throw new Exception("Unable to Find IP.");
			}
			ipAddress = found;
			if (listener != null) {
				listener.onNamedEvent("onSuccess", ipAddress);
			}
		} catch (org.b.JSONException ex) {
			if (listener != null) {
				listener.onNamedEvent("onFailure", -1, ex.getMessage());
			}
		} catch (Exception ex) {
			if (listener != null) {
				listener.onNamedEvent("onFailure", -1, ex.getMessage());
			}
		}
	}
}
