package com.nornevan.jadooplus.request;

import com.a.a.a.j;
import com.a.a.m;
import com.a.a.w;
import com.nornevan.jadooplus.R;
import com.nornevan.jadooplus.dialog2.Logger;
import com.nornevan.jadooplus.dialog2.PlaybackAction;

import java.io.UnsupportedEncodingException;

/**
 * Listens for HTTP response events triggered by the server.
 */
class HttpResponseListener implements w {

	final RequestController controller;

	HttpResponseListener(RequestController controller) {
		this.controller = controller;
	}

	/**
	 * A null response becomes OnFailure with code -1. Otherwise the status code is always
	 * delivered, even when the body cannot be decoded.
	 */
	public void onResponse(m response) {

		int statusCode;
		String type = "OK";
		String entity = null;

		if (Logger.level != null && Logger.level == PlaybackAction.VIEW_XML && response != null)
		    Logger.log(RequestController.TAG, "Link Response Code: " + response.a);

		if (response != null) {
		    statusCode = response.a;

		    try {
		        // Decoding failures fall back to an empty body instead of raising an error.
		        entity = new String(response.b, j.a(response.c));
		    } catch (UnsupportedEncodingException e) {
		        e.printStackTrace();
		        entity = "";
		    } catch (NullPointerException e) {
		        e.printStackTrace();
		        entity = "";
		    }

		    controller.onHttpResponse(statusCode, type, entity);

		} else {
			if (controller.callback != null)
				controller.callback.onEvent(
		            "OnFailure",
		            -1,
		            controller.context.getResources()
									.getString(R.string.info_retrieve_error_message));
			}
	}

	@Override
	public void a(Object response) {
		onResponse((m) response);
	}
}
