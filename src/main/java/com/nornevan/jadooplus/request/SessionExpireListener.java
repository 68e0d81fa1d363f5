/*
 * Listener set on the parser before each parse. A SessionExpire event dismisses the caller's
 * progress bar and starts re-login through expireSession. Any other event goes to the controller's
 * callback unchanged.
 */
package com.nornevan.jadooplus.request;

import com.nornevan.jadooplus.i.callback.NamedEventCallback;

/**
 * Listens for Session Expiration requests.
 * 
 */
class SessionExpireListener implements NamedEventCallback {

	final RequestController controller;

	SessionExpireListener(RequestController controller) {
		this.controller = controller;

	}

	@Override
	public void onNamedEvent(String eventName, Object... args) {
		if (eventName.equalsIgnoreCase("SessionExpire")) {
			if (controller.callback != null)
				controller.callback.onEvent("DismissProgressBar");

			controller.expireSession();
		} else {
			if (controller.callback != null)
				controller.callback.onEvent(eventName, args);
		}
	}
}
