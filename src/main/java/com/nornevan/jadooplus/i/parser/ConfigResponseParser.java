/*
 * Reads a config response in one of two ways. If it holds initialize_url, it stores or clears the
 * name server and reports OnInitialize with that URL. Otherwise it reports OnSuccess with the
 * debug server, enabled flag, log level and country code. Any exception, including a missing key,
 * reports OnFailure instead.
 */
package com.nornevan.jadooplus.i.parser;

import com.nornevan.jadooplus.dialog2.AppConfig;
import com.nornevan.jadooplus.dialog2.Logger;

public class ConfigResponseParser extends ResponseParser {
	public void reset() {
		listener = null;
	}

	public void parse(org.b.JSONObject data) {
		boolean enabled = false;
		String ip = null, level = "", countryCode = null;
		try {
			org.b.JSONObject xml = data.getJSONObject("xml");
			if (xml.has("initialize_url")) {
				if (xml.has("name_srv")){
					AppConfig.nameServer=xml.getString("name_srv");
				} else {
					AppConfig.nameServer=null;
				}
				if (listener != null) {
					listener.onNamedEvent("OnInitialize", xml.getString("initialize_url"));
				}
				return;
			}
			org.b.JSONObject jobj = xml.getJSONObject("data");
			countryCode = jobj.getString("countryCode");
			jobj = jobj.getJSONObject("debug");
			ip = jobj.getString("server");
			// Only "1" in any case enables debugging; values such as "true" or "0" leave it off,
			// and level stays empty.
			if (jobj.getString("enabled").equalsIgnoreCase("1")) {
				enabled = true;
				if (jobj.has("level")) {
					level =  jobj.getString("level");
				} else {
					level = Logger.mode.name();
				}
			}
		} catch (Exception ex) {
			if (listener != null) {
				listener.onNamedEvent("OnFailure");
			}
			ex.printStackTrace();
			return;
		}
		if (listener != null) {
			listener.onNamedEvent("OnSuccess", ip, enabled, level, countryCode);
		}
	}
}
