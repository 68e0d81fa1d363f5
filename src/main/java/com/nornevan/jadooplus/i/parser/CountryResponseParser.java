/*
 * Copies the country and config response into AppConfig static fields, then reports OnSuccess,
 * SessionExpire or OnFailure to the listener. A response holding initialize_url is handled as a
 * redirect: the name server is stored or cleared, OnInitialize is sent with the URL and nothing
 * else is read. Fields are written one by one, so a JSONException part way through leaves the
 * earlier fields already updated.
 */
package com.nornevan.jadooplus.i.parser;

import com.nornevan.jadooplus.R;
import com.nornevan.jadooplus.dialog2.AppConfig;
import com.nornevan.jadooplus.dialog2.PlaybackState;

public class CountryResponseParser extends ResponseParser {
	public void reset() {
		listener = null;
	}

	public void parse(org.b.JSONObject data) {
		try {
			org.b.JSONObject jobj = data.getJSONObject("xml");
			if (jobj.has("initialize_url")) {
				if (jobj.has("name_srv")) {
					AppConfig.nameServer=jobj.getString("name_srv");
				} else {
					AppConfig.nameServer=null;
				}
				if (listener != null) {
					listener.onNamedEvent("OnInitialize", jobj.getString("initialize_url"));
				}
				return;
			}
			jobj = jobj.getJSONObject("data");
			AppConfig.shortCountryCode = jobj.getString("country_code");
			AppConfig.countryCode = jobj.getString("countryCode");
			// An empty regionName is stored as "0" rather than as an empty string.
			AppConfig.regionName = (jobj.getString("regionName").isEmpty() ? "0" : jobj.getString("regionName"));
			if (jobj.has("disclaimer")) {
				org.b.JSONObject jobjDisClaimer = jobj.getJSONObject("disclaimer");
				// If the disclaimer object has no message, or there is no disclaimer at all, the
				// app's bundled string is used, which needs PlaybackState.activity to be set.
				AppConfig.disclaimerMessage = (jobjDisClaimer.has("message") ? jobjDisClaimer.getString("message") :  PlaybackState.activity.getResources().getString(R.string.myjdaoo_disclaimer_msg));
			} else {
				AppConfig.disclaimerMessage = PlaybackState.activity.getResources().getString(R.string.myjdaoo_disclaimer_msg);
			}

			// Inside login_api each absent key sets its URL to null; when login_api itself is
			// absent, the four URLs keep their earlier values.
			if (jobj.optJSONObject("login_api") != null) {
				org.b.JSONObject jobjLoginApi = jobj.getJSONObject("login_api");
				AppConfig.tempTokenUrl = (jobjLoginApi.has("temporary_credentials_url") ? jobjLoginApi.getString("temporary_credentials_url") : null);
				AppConfig.loginUrl = (jobjLoginApi.has("resource_owner_authorization_url") ? jobjLoginApi.getString("resource_owner_authorization_url") : null);
				AppConfig.logoutUrl = (jobjLoginApi.has("logout_url") ? jobjLoginApi.getString("logout_url") : null);
				AppConfig.forgotPasswordUrl = (jobjLoginApi.has("forgot_password_url") ? jobjLoginApi.getString("forgot_password_url") : null);
			}

			if (jobj.has("subscribe_panel_reg_url")) {
				AppConfig.registrationUrl = jobj.getString("subscribe_panel_reg_url");
			}

			if (jobj.has("notification")) {
				org.b.JSONObject jobjNotification = jobj.getJSONObject("notification");
				if (jobjNotification.has("title")) {
					AppConfig.promotionTitle = jobjNotification.getString("title");
				}
				if (jobjNotification.has("image")) {
					AppConfig.promotionImageUrl = jobjNotification.getString("image");
				}
				if (jobjNotification.has("buttons")) {
					// Once buttons exists, its button object and that object's text are both
					// required.
					AppConfig.signUpText = jobjNotification.getJSONObject("buttons").getJSONObject("button").getString("text");
				}
			}

			// The baseurl key decides the outcome. If it is present, the keys below are required
			// except player_preference and logerrors, and any missing one ends in OnFailure. If it
			// is absent, SessionExpire is sent and none of them are read.
			if (jobj.has("baseurl")) {
				AppConfig.baseUrl = jobj.getString("baseurl");
				AppConfig.serverName = jobj.getString("server_name");
				AppConfig.serverVersion = jobj.getString("server_version");
				AppConfig.nornevanLogo = jobj.getString("nornevan_logo");
				AppConfig.ANALYTICS_ENABLED = jobj.getString("perge_cache");
				AppConfig.ANALYTICS_PREFIX = jobj.getString("perge_cache_ack");
				AppConfig.pingTraceEnabled = jobj.getJSONObject("ping_trace").getString("enabled");
				AppConfig.reportUrl = jobj.getJSONObject("ping_trace").getString("server");
				AppConfig.pingTraceStreaming = jobj.getJSONObject("ping_trace").getString("streaming");
				AppConfig.playerTypeList = jobj.optString("player_preference");
				AppConfig.debugEnabled = jobj.getJSONObject("debug").getString("enabled");
				AppConfig.debugServer = jobj.getJSONObject("debug").getString("server");
				AppConfig.jpChannelPlayUrl = jobj.getString("jp_channel_play_url");
				AppConfig.jpVodPlayUrl = jobj.getString("jp_vod_play_url");
				AppConfig.mjChannelPlayUrl = jobj.getString("mj_channel_play_url");
				AppConfig.RESTART_URL = jobj.getString("unset_mj_restart_url");
				if (jobj.has("logerrors")){
					AppConfig.logErrors = jobj.getString("logerrors");
				}
				if (listener != null) {
					listener.onNamedEvent("OnSuccess");
				}
			} else {
				if (listener != null) {
					listener.onNamedEvent("SessionExpire");
				}
			}
		} catch (org.b.JSONException ex) {
			ex.printStackTrace();
			if (listener != null) {
				listener.onNamedEvent("OnFailure");
			}
		}
	}
}
