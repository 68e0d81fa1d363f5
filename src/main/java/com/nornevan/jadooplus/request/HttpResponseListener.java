/*
 * Volley success callback for a RequestController. It decodes the body with the charset named in
 * the response headers and passes status, body and the fixed type "OK" to onHttpResponse. A null
 * response is reported to the callback as OnFailure with code -1 instead.
 */
package com.nornevan.jadooplus.request;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.nornevan.jadooplus.R;
import com.nornevan.jadooplus.dialog2.Logger;
import com.nornevan.jadooplus.dialog2.PlaybackAction;

import java.io.UnsupportedEncodingException;

/**
 * Listens for HTTP response events triggered by the server.
 */
class HttpResponseListener implements Response.Listener {

	final RequestController controller;

	HttpResponseListener(RequestController controller) {
		this.controller = controller;
	}

	public void onResponse(NetworkResponse response) {

		int statusCode;
		String type = "OK";
		String entity = null;

		if (Logger.mode != null && Logger.mode == PlaybackAction.VIEW_XML && response != null)
		    Logger.log(RequestController.TAG, "Link Response Code: " + response.statusCode);

		if (response != null) {
		    statusCode = response.statusCode;

		    // A decoding failure falls back to an empty body, so the status code is still
		    // delivered.
		    try {
		        entity = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
		    } catch (UnsupportedEncodingException e) {
		        e.printStackTrace();
		        entity = "";
		    } catch (NullPointerException e) {
		        e.printStackTrace();
		        entity = "";
		    }

		    controller.onHttpResponse(statusCode, entity, type);

		} else {
			if (controller.callback != null)
				controller.callback.onEvent(
		            "OnFailure",
		            -1,
		            controller.context.getResources()
									.getString(R.string.info_retrieve_error_message));
			}
	}

	/**
	 * Volley calls this untyped overload; it assumes the payload is a NetworkResponse and throws
	 * ClassCastException otherwise.
	 */
	@Override
	public void onResponse(Object response) {
		onResponse((NetworkResponse) response);
	}
}
