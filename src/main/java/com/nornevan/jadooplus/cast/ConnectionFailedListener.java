/*
 * When the API client cannot connect, disconnectClient drops the client and resets the route. It
 * then reports ApiConnectionFailed, and the event handler clears the player and load state and
 * marks a reconnect as pending.
 */
package com.nornevan.jadooplus.cast;

import com.google.android.gms.common.ConnectionResult;

class ConnectionFailedListener implements com.google.android.gms.common.api.GoogleApiClient.OnConnectionFailedListener
{
	final CastSessionManager sessionManager;

	ConnectionFailedListener(CastSessionManager sessionManager)
	{
		this.sessionManager = sessionManager;
	}

	@Override
	public void onConnectionFailed(ConnectionResult result)
	{
		sessionManager.disconnectClient();

		if (sessionManager.eventListener != null)
		{
			sessionManager.eventListener.onCastEvent("ApiConnectionFailed", (Object) null);
		}
	}
}
