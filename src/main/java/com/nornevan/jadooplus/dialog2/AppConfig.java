package com.nornevan.jadooplus.dialog2;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * The app's configuration, filled from the init answer (CountryResponseParser) and read tree-wide.
 * Fields left null are path segments or values the server has not handed out; DeviceUtils.buildUrl
 * leaves null segments out.
 */
public class AppConfig {
	// Set from the init answer.
	public static String shortCountryCode, countryCode, regionName, disclaimerMessage, nameServer;
	public static String tempTokenUrl, loginUrl, logoutUrl, forgotPasswordUrl;
	public static String registrationUrl, promotionTitle, promotionImageUrl, signUpText;
	public static String baseUrl, serverName, serverVersion, nornevanLogo;
	public static String reportUrl, pingTraceEnabled, pingTraceStreaming;
	public static String playerTypeList, debugEnabled, debugServer, logErrors;
	public static String jpChannelPlayUrl, jpVodPlayUrl, mjChannelPlayUrl, RESTART_URL;
	// The cache purge the init answer may ask for ("perge_cache" is "1") and the address that acknowledges it.
	public static String ANALYTICS_ENABLED = "0", ANALYTICS_PREFIX;

	// Path segments and account values that no answer hands out.
	public static String BASE_URL, urlParams, endpointPath, sessionPath, requestMode, pageId;
	public static String apiUser, apiToken, userId, sessionId, channelListType;

	// OAuth: the consumer key the requests already name; the uuid parameter goes before /<device id>.
	public static String oauthKey = "YOUR_CONSUMER_KEY", oauthSecret = "YOUR_CONSUMER_SECRET";
	public static String oauthEndpoint = "oauth", oauthUuidParameter = "uuid";

	/** True once the eMedia browser has set the app context up (BrowsePanel). */
	public static boolean initialized;
	static Context context;

	public static void initialize(Context ctx) {
		context = ctx.getApplicationContext();
		initialized = true;
	}

	/** True when the device has a connected network; requests then go through Volley, else through XmlLoader. */
	public static boolean isOnline() {
		Context ctx = context != null ? context : PlaybackState.activity;
		if (ctx == null) {
			return false;
		}
		NetworkInfo info = ((ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	/** The User-Agent the app sends: PSAPP-<device id>-<version>. */
	public static String buildUserAgent() {
		return DeviceUtils.getAppIdentifier();
	}
}
