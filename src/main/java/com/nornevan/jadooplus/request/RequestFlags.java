package com.nornevan.jadooplus.request;

/**
 * Bit flags handed to RequestController.request(...) and tested as (flags & X) > 0.
 * RequestController reads NO_CACHE, VERBOSE and SHOW_PROGRESS; XmlLoader reads OAUTH.
 */
public final class RequestFlags {

	public static final int DEFAULT = 0;
	public static final int defaultFlags = DEFAULT;

	public static final int NO_CACHE = 1;
	public static final int VERBOSE = 1 << 1;
	public static final int SHOW_PROGRESS = 1 << 2;
	public static final int OAUTH = 1 << 3;

	public static final int CACHE = 1 << 4;
	public static final int CACHE_ON = CACHE;
	public static final int cache = CACHE;
	public static final int CACHE_OFF = NO_CACHE;
	public static final int SKIP_CACHE = NO_CACHE;
	public static final int retry = 1 << 5;

	public static final int FLAG_PRIMARY = 1 << 6;
	public static final int FLAG_SECONDARY = 1 << 7;
	public static final int CHECK_SESSION = 1 << 8;
	public static final int NOTIFY_LISTENER = 1 << 9;
	public static final int DOWNLOAD_FROM_SERVER = 1 << 10;
	public static final int SAVE_TO_CACHE = 1 << 11;
	public static final int EMBED_URL = 1 << 12;
	public static final int EXTENDED = 1 << 13;
	public static final int MEDIA = 1 << 14;
	// A signed (session) request signs in again on 203, as SHOW_PROGRESS asks.
	public static final int SIGNED = SHOW_PROGRESS;
	public static final int WITH_SESSION = 1 << 16;
	public static final int _DEFER_UNTIL_CONNECTED = 1 << 17;
	public static final int _DELIVER_IF_ACTIVE = 1 << 18;

	private RequestFlags() {
	}
}
