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
			org.b.JSONObject jobj = data.f("xml");
			// When initialize_url is present, only the name server is updated and OnInitialize
			// fires. No other configuration is touched.
			if (jobj.i("initialize_url")) {
				if (jobj.i("name_srv")) {
					AppConfig.nameServer=jobj.h("name_srv");
				} else {
					AppConfig.nameServer=null;
				}
				if (listener != null) {
					listener.onNamedEvent("OnInitialize", jobj.h("initialize_url"));
				}
				return;
			}
			jobj = jobj.f("data");
			AppConfig.shortCountryCode = jobj.h("country_code");
			AppConfig.countryCode = jobj.h("countryCode");
			// An empty regionName is stored as "0".
			AppConfig.regionName = (jobj.h("regionName").isEmpty() ? "0" : jobj.h("regionName"));
			if (jobj.i("disclaimer")) {
				org.b.JSONObject jobjDisClaimer = jobj.f("disclaimer");
				// This falls back to the bundled disclaimer string, which requires
				// PlaybackState.activity to be set before parse runs.
				AppConfig.disclaimerMessage = (jobjDisClaimer.i("message") ? jobjDisClaimer.h("message") :  PlaybackState.activity.getResources().getString(R.string.myjdaoo_disclaimer_msg));
			} else {
				AppConfig.disclaimerMessage = PlaybackState.activity.getResources().getString(R.string.myjdaoo_disclaimer_msg);
			}

			// When login_api is present, each missing URL becomes null. When login_api is absent,
			// all four keep their earlier values.
			if (jobj.n("login_api") != null) {
				org.b.JSONObject jobjLoginApi = jobj.f("login_api");
				AppConfig.tempTokenUrl = (jobjLoginApi.i("temporary_credentials_url") ? jobjLoginApi.h("temporary_credentials_url") : null);
				AppConfig.loginUrl = (jobjLoginApi.i("resource_owner_authorization_url") ? jobjLoginApi.h("resource_owner_authorization_url") : null);
				AppConfig.logoutUrl = (jobjLoginApi.i("logout_url") ? jobjLoginApi.h("logout_url") : null);
				AppConfig.forgotPasswordUrl = (jobjLoginApi.i("forgot_password_url") ? jobjLoginApi.h("forgot_password_url") : null);
			}

			// This value and the notification fields are overwritten only when present, so earlier
			// values survive a response that omits them.
			if (jobj.i("subscribe_panel_reg_url")) {
				AppConfig.registrationUrl = jobj.h("subscribe_panel_reg_url");
			}

			if (jobj.i("notification")) {
				org.b.JSONObject jobjNotification = jobj.f("notification");
				if (jobjNotification.i("title")) {
					AppConfig.promotionTitle = jobjNotification.h("title");
				}
				if (jobjNotification.i("image")) {
					AppConfig.promotionImageUrl = jobjNotification.h("image");
				}
				if (jobjNotification.i("buttons")) {
					AppConfig.signUpText = jobjNotification.f("buttons").f("button").h("text");
				}
			}

			// Only a response carrying baseurl leads to OnSuccess; without it, SessionExpire
			// fires. Either way, the fields set above may already have changed.
			if (jobj.i("baseurl")) {
				AppConfig.baseUrl = jobj.h("baseurl");
				AppConfig.serverName = jobj.h("server_name");
				AppConfig.serverVersion = jobj.h("server_version");
				AppConfig.nornevanLogo = jobj.h("nornevan_logo");
				AppConfig.ANALYTICS_ENABLED = jobj.h("perge_cache");
				AppConfig.ANALYTICS_PREFIX = jobj.h("perge_cache_ack");
				AppConfig.pingTraceEnabled = jobj.f("ping_trace").h("enabled");
				AppConfig.reportUrl = jobj.f("ping_trace").h("server");
				AppConfig.pingTraceStreaming = jobj.f("ping_trace").h("streaming");
				AppConfig.playerTypeList = jobj.p("player_preference");
				AppConfig.debugEnabled = jobj.f("debug").h("enabled");
				AppConfig.debugServer = jobj.f("debug").h("server");
				AppConfig.jpChannelPlayUrl = jobj.h("jp_channel_play_url");
				AppConfig.jpVodPlayUrl = jobj.h("jp_vod_play_url");
				AppConfig.mjChannelPlayUrl = jobj.h("mj_channel_play_url");
				AppConfig.RESTART_URL = jobj.h("unset_mj_restart_url");
				// When logerrors is absent, the earlier value is kept.
				if (jobj.i("logerrors")){
					AppConfig.logErrors = jobj.h("logerrors");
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
