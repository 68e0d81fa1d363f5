/*
 * Volley error callback for a RequestController. It logs the error message when VIEW_XML logging
 * is on, then reports a failure with code -1 and the generic retrieve-error text to the
 * controller's current callback.
 */
package com.nornevan.jadooplus.request;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.nornevan.jadooplus.R;
import com.nornevan.jadooplus.dialog2.Logger;
import com.nornevan.jadooplus.dialog2.PlaybackAction;

/**
 * Listens for http error events triggered when execution fails.
 */
class HttpErrorListener implements Response.ErrorListener {

	final RequestController controller;

	HttpErrorListener(RequestController controller) {
		this.controller = controller;
	}

	@Override
	public void onErrorResponse(VolleyError error) {

		if (Logger.mode != null && Logger.mode == PlaybackAction.VIEW_XML) {

			if(error!=null && error.getMessage()!=null)
				Logger.log(RequestController.TAG, "Link Responce Error: " + error.getMessage());
		}

		// Nothing is reported once cancel has cleared the callback.
		if (controller.callback != null)
			controller.callback.onEvent( "Onfailure", -1,
					controller.context.getResources().getString(R.string.info_retrieve_error_message));
	}
}
