/*
 * Receives the offline XmlLoader's events. onHttpResponse is passed to the controller as status,
 * body and type, and onFailure is forwarded to the controller's callback as OnFailure with the
 * same arguments.
 */
package com.nornevan.jadooplus.request;

import com.nornevan.jadooplus.i.callback.NamedEventCallback;

/**
 * Listens for http response events triggered by the request execution.
 */
class ResponseListener implements NamedEventCallback {

	final RequestController controller;

	ResponseListener(RequestController controller) {
		this.controller = controller;
	}

	@Override
	public void onNamedEvent(String event, Object... args) {

		if (event.equalsIgnoreCase("onHttpResponse"))
			controller.onHttpResponse(args[0], args[1], args[2]);
		else if (event.equalsIgnoreCase("onFailure")) {
			if (controller.callback != null)
				controller.callback.onEvent("OnFailure", args);
		}
	}
}
