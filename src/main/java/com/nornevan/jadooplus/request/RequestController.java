/*
 * Sends an HTTP request for a caller and routes the reply back as named events. request stores
 * url, code, tag, flags, parser type and params. It then loads through RequestManager when
 * AppConfig reports online, or through a new XmlLoader otherwise. Both paths end in
 * onHttpResponse, which builds a parser for the stored type, feeds it the JSON body and lets
 * parser events pass through SessionExpireListener to the callback. A 203 reply pauses registered
 * StateCallbacks and shows a login dialog; a later successful login resends the stored request.
 */
package com.nornevan.jadooplus.request;

import android.content.Context;

import com.android.volley.Response;
import com.nornevan.jadooplus.GCM.PromotionHandler;
import com.nornevan.jadooplus.GCM.PromotionMessage;
import com.nornevan.jadooplus.GCM.PromotionStore;
import com.nornevan.jadooplus.R;
import com.nornevan.jadooplus.dialog2.AppConfig;
import com.nornevan.jadooplus.dialog2.AppDialog;
import com.nornevan.jadooplus.dialog2.ErrorMessages;
import com.nornevan.jadooplus.dialog2.LoadingIndicator;
import com.nornevan.jadooplus.dialog2.Logger;
import com.nornevan.jadooplus.dialog2.PlaybackAction;
import com.nornevan.jadooplus.dialog2.PlaybackState;
import com.nornevan.jadooplus.i.callback.EventCallback;
import com.nornevan.jadooplus.i.callback.NamedEventCallback;
import com.nornevan.jadooplus.i.callback.StateCallback;
import com.nornevan.jadooplus.i.network.RequestManager;
import com.nornevan.jadooplus.i.parser.ChannelListParser;
import com.nornevan.jadooplus.i.parser.ChannelListParser2;
import com.nornevan.jadooplus.i.parser.ConfigResponseParser;
import com.nornevan.jadooplus.i.parser.CountryResponseParser;
import com.nornevan.jadooplus.i.parser.DailymotionListParser;
import com.nornevan.jadooplus.i.parser.DirectLinkParser;
import com.nornevan.jadooplus.i.parser.EmbedUrlParser;
import com.nornevan.jadooplus.i.parser.IpResponseParser;
import com.nornevan.jadooplus.i.parser.ItemListParser;
import com.nornevan.jadooplus.i.parser.ItemNamesParser;
import com.nornevan.jadooplus.i.parser.ItemsPageParser;
import com.nornevan.jadooplus.i.parser.PageParser;
import com.nornevan.jadooplus.i.parser.PageParser2;
import com.nornevan.jadooplus.i.parser.ResponseParser;
import com.nornevan.jadooplus.i.parser.SubscriptionParser;
import com.nornevan.jadooplus.i.parser.Tier1Parser;
import com.nornevan.jadooplus.i.parser.Tier2Parser;
import com.nornevan.jadooplus.i.parser.Tier3Parser;
import com.nornevan.jadooplus.i.parser.XmlLoader;
import com.nornevan.jadooplus.i.parser.YoutubeParser;
import com.nornevan.jadooplus.listeners.LoginListener;
import com.nornevan.jadooplus.login.LoginDialog;

import java.util.ArrayList;

import org.b.JSONException;
import org.b.JSONObject;
import org.b.XML;

public class RequestController {

	static String TAG = "RequestController";

	/**
	 * Shared by all instances. It is filled through registerLifecycle and walked on session expiry
	 * and after login.
	 */
	private static ArrayList activeControllers = null;

	private ResponseParser parser = null;

	private int parserType = 0;

	/**
	 * These fields are package-private so the listener classes in this package can read the stored
	 * request and resend it.
	 */
	RequestManager requestFactory = null;

	EventCallback callback = null;

	XmlLoader fallbackRequest = null;

	Context context = null;

	private Object[] params = null;

	String url = null;

	int requestCode = 0;

	String requestTag = null;

	private LoginDialog progressDialog = null;

	private boolean sessionRestored = false;

	int flags = 0;

	/**
	 * Parsers report through this listener so a SessionExpire event can be intercepted before
	 * other events reach callback.
	 */
	NamedEventCallback sessionListener = new SessionExpireListener(this);
	private NamedEventCallback responseListener = new ResponseListener(this);;

	Response.Listener httpListener = new HttpResponseListener(this);

	Response.ErrorListener errorListener = new HttpErrorListener(this);

	LoginListener loginListener = new LoginEventListener(this);

	/**
	 * Text that is not a valid JSON object is converted as XML; a JSONException from that
	 * conversion propagates to onHttpResponse.
	 */
	private JSONObject parseResponse(String response) throws JSONException {
		JSONObject jsonObject = null;

		// fall back to the alternate converter when the text is not a plain object
		try {
			jsonObject = new JSONObject(response);
		} catch (JSONException e) {
			jsonObject = XML.toJSONObject(response);
		}

		return jsonObject;
	}

	/**
	 * Adds a callback at most once and creates the list on first use.
	 */
	public static void registerLifecycle(StateCallback control) {

		if (activeControllers == null) {
			activeControllers = new ArrayList();
		} else if (activeControllers.contains(control)) {
			return;
		}

		activeControllers.add(control);

	}

	public static void unregisterLifecycle(StateCallback control) {

		if (activeControllers != null)
			activeControllers.remove(control);
	}

	/**
	 * Called for every response. Types 4, 5, 12, 13 and 17 also receive the stored params. Type 7
	 * leaves the field unchanged, so an earlier parser is reused or the field stays null. An
	 * unlisted type throws IllegalArgumentException out of onHttpResponse, because the call sits
	 * outside its try block.
	 */
	private void createParser() {

		switch (parserType) {
		case 0:
			parser = new ChannelListParser();
			break;

		case 1:
			parser = new ChannelListParser2();
			break;

		case 2:
			parser = new CountryResponseParser();
			break;

		case 3:
			parser = new ItemListParser();
			break;

		case 4:
			parser = new EmbedUrlParser();
			parser.setArgs(params);
			break;

		case 5:
			parser = new DirectLinkParser();
			parser.setArgs(params);
			break;

		case 7:
			break;

		case 8:
			parser = new ConfigResponseParser();
			break;

		case 10:
			parser = new SubscriptionParser();
			break;

		case 11:
			parser = new ItemNamesParser();
			break;

		case 12:
			parser = new ItemsPageParser();
			parser.setArgs(params);
			break;

		case 13:
			parser = new PageParser();
			parser.setArgs(params);
			break;

		case 14:
			parser = new Tier1Parser();
			break;

		case 15:
			parser = new Tier2Parser();
			break;

		case 16:
			parser = new Tier3Parser();
			break;

		case 17:
			parser = new PageParser2();
			parser.setArgs(params);
			break;

		case 18:
			parser = new YoutubeParser();
			break;

		case 25:
			parser = new IpResponseParser();
			break;

		case 26:
			parser = new DailymotionListParser();
			break;

		default:
			throw new IllegalArgumentException(
					"Parser Type is invalid, -1 or undefined.");
		}
	}

	/**
	 * Calls onSessionExpired on each non-null registered callback, before the login view appears.
	 */
	private void notifyPaused() {

		if (activeControllers != null) {

			for (int i = 0; i < activeControllers.size(); i++) {
				if (activeControllers.get(i) != null) {
					((StateCallback) activeControllers.get(i)).onSessionExpired();
				}
			}
		}
	}

	private void notifyResumed() {

		if (activeControllers != null) {

			for (int i = 0; i < activeControllers.size(); i++) {
				if (activeControllers.get(i) != null)
					((StateCallback) activeControllers.get(i)).onStop2();
			}
		}
	}

	/**
	 * If a stored promotion exists, it goes to PromotionHandler and the interrupted request is not
	 * resent. Otherwise SessionRestored is sent while sessionRestored is false, and the request is
	 * resent. In both cases onSessionRestored and the resume notification follow.
	 */
	final void onLoginSuccess() {

		if (progressDialog == null)
			progressDialog = LoginDialog
					.getInstance(PlaybackState.activity);

		progressDialog.dismiss();

		PromotionMessage promoMessage = PromotionStore.getPromotion(PlaybackState.activity);
		if (promoMessage != null) {
			// Handle promotion
			PromotionHandler promoHandler = PromotionHandler.getInstance();
			promoHandler.setListener((Object) PlaybackState.activity);
			promoHandler.onAction(promoMessage.type);
		} else {

			if (!sessionRestored) {

				if (callback != null) {
					callback.onEvent("SessionRestored");
				}
			}
			sendRequest();
		}

		if (callback != null)
			callback.onEvent("onSessionRestored");

		notifyResumed();

		sessionRestored = false;
	}

	/**
	 * Assumes progressDialog was already obtained by expireSession or onLoginSuccess; it is not
	 * created here.
	 */
	final void onLogoutSuccess() {
		progressDialog.showLoginView();
	}

	final void onLogoutFailure() {

		LoadingIndicator loaderIndicator = LoadingIndicator
				.getInstance(PlaybackState.activity);
		loaderIndicator.hide();

		AppDialog errorDialog = AppDialog.getInstance(PlaybackState.activity);

		String errorMessage = (String) PlaybackState
				.activity.getResources().getText(R.string.logout_error);

		errorDialog.showWithButton(errorMessage, "OK");
	}

	/**
	 * Reuses the RequestManager or XmlLoader kept by the last request call instead of creating
	 * one. If the one needed for the current network state is null, as after cancel, nothing is
	 * sent.
	 */
	private void sendRequest() {

		if (AppConfig.isOnline()) {

			if (requestFactory != null)
				requestFactory.loadUrl(url, requestCode, requestTag,
						httpListener, errorListener,
						(flags & RequestFlags.NO_CACHE) > 0,
						(flags & RequestFlags.VERBOSE) > 0);

		} else {

			if (fallbackRequest != null)
				fallbackRequest.load(url, requestCode, flags);
		}
	}

	/**
	 * The callback is told first, then the registered StateCallbacks, then the login view opens.
	 * That view uses loginListener, so its results return through LoginEventListener.
	 */
	protected void expireSession() {

		LoadingIndicator loaderIndicator = LoadingIndicator
				.getInstance(PlaybackState.activity);
		loaderIndicator.hide();

		if (callback != null)
			callback.onEvent("SessionExpire");

		notifyPaused();

		if (progressDialog == null)
			progressDialog = LoginDialog
					.getInstance(PlaybackState.activity);

		progressDialog.setListener(loginListener);
		progressDialog.showLoginView();
	}

	/**
	 * Every argument is stored before loading, because the listeners and sendRequest read these
	 * fields when a reply or a re-login arrives. NO_CACHE and VERBOSE are read as bits of flags.
	 * Offline, each call creates a new XmlLoader.
	 */
	public void request(Context context, String url, int parserType,
			int requestCode, EventCallback listener, String requestTag,
			int flags, Object... params) {

		if (Logger.mode != null && Logger.mode == PlaybackAction.VIEW_XML)
		    Logger.log(TAG, "Link Called:" + url);

		this.flags = flags;
		this.callback = listener;
		this.parserType = parserType;
		this.context = context;
		this.params = params;
		this.url = url;
		this.requestCode = requestCode;
		this.requestTag = requestTag;

		if (AppConfig.isOnline()) {
			requestFactory = RequestManager.getInstance(context);
			requestFactory.loadUrl(url, requestCode, requestTag, httpListener,
					errorListener, (RequestFlags.NO_CACHE & flags) > 0,
					(RequestFlags.VERBOSE & flags) > 0);
		} else {
			fallbackRequest = new XmlLoader();
			fallbackRequest.setListener(responseListener);
			fallbackRequest.load(url, requestCode, flags);
		}
	}

	/**
	 * With callback cleared, replies that arrive afterwards produce no events. url, tag, flags and
	 * both loaders are cleared too, so a later sendRequest sends nothing.
	 */
	public void cancel(String requestTag) {

		if (parser != null) {
			parser.reset();
			parser = null;
		}

		callback = null;

		if (requestFactory != null) {
			requestFactory.cancelRequests(requestTag);
			requestFactory = null;
		}

		if (fallbackRequest != null) {
			fallbackRequest.cancel();
			fallbackRequest = null;
		}

		url = null;
		this.requestTag = null;
		flags = 0;

		if (progressDialog != null) {
			progressDialog.dismiss();
			progressDialog = null;
		}
	}

	/**
	 * Parsing is reached only with status 200 and a parser. Status 203 on a SHOW_PROGRESS request
	 * starts re-login; any other status reports OnFailure with a message for that code. A JSONException
	 * during parsing reports the raw response with the bad-info message; any other exception uses
	 * the generic message.
	 */
	public void onHttpResponse(Object... args) {

		// args are status code, body text and type, in the order HttpResponseListener and
		// ResponseListener pass them.
		int statusCode = (Integer) args[0];
		String response = (String) args[1];
		String url = (String) args[1];
		String[] btnLabels = {"OK"};

		// Runs before the status check, so an unlisted parser type throws even for error replies.
		createParser();

		if ((parser != null) && (statusCode == 200)) {
			try {

				JSONObject json = parseResponse(url);

				if (json != null) {
					// The listener is set before parsing so results and SessionExpire events reach
					// SessionExpireListener.
					parser.setListener(sessionListener);
					parser.parse(json);
				} else {
					// A null result reports OnFailure with code -1 and an empty response string.
					if (callback != null)
						callback.onEvent(
								"OnFailure",
								-1,
								context.getResources()
										.getString(
												R.string.info_retrieve_error_message),
								"", btnLabels);
				}
			} catch (JSONException jse) {

				if (callback != null)
					callback.onEvent(
							"OnFailure",
							statusCode,
							context.getResources()
									.getString(
											R.string.bad_info_retrieve_error_message),
							response, btnLabels);

			} catch (Exception e) {
				e.printStackTrace();
				if (callback != null)
					callback.onEvent(
							"OnFailure",
							statusCode,
							context.getResources()
									.getString(
											R.string.info_retrieve_error_message),
							response, btnLabels);
			}

		} else {
			// 203 on a progress request means the session has expired
			if (statusCode == 203 && (flags & RequestFlags.SHOW_PROGRESS) > 0) {

				// The callback hears DismissProgressBar before expireSession sends it
				// SessionExpire.
				EventCallback report = null;

				if (callback != null)
					report = callback;

				if (report != null)
					report.onEvent("DismissProgressBar");

				expireSession();

			} else {
				// Example: a 404 reply reports OnFailure with code 404 and the text ErrorMessages
				// gives for 404. A 203 on a request without SHOW_PROGRESS also ends here.
				if (callback != null)
					callback.onEvent("OnFailure", statusCode,
							ErrorMessages.getMessage(statusCode), "", btnLabels);
			}
		}
	}
}
