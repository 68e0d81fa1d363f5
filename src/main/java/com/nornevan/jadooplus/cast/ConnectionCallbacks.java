/*
 * Drives the session once the API client connects. A first connection launches the receiver app. A
 * connection that returns after a suspension only reports ApiReconnected and launches nothing. A
 * suspension sets the reconnecting flag and reports ApiConnectionSuspended, which the event
 * handler treats as a failure.
 */
package com.nornevan.jadooplus.cast;

import android.os.Bundle;

class ConnectionCallbacks implements com.google.android.gms.common.api.GoogleApiClient.ConnectionCallbacks
{
	final CastSessionManager sessionManager;

	ConnectionCallbacks(CastSessionManager sessionManager)
	{
		this.sessionManager = sessionManager;
	}

	@Override
	public void onConnected(Bundle connectionHint)
	{
		if (sessionManager.reconnecting)
		{
			sessionManager.reconnecting = false;
			if (sessionManager.eventListener != null)
			{
				sessionManager.eventListener.onCastEvent("ApiReconnected", (Object) null);
			}
		}
		else
		{
			// try to launch the receiver
			sessionManager.launchReceiver();
		}
	}

	@Override
	public void onConnectionSuspended(int cause)
	{
		sessionManager.reconnecting = true;
		if (sessionManager.eventListener != null)
		{
			sessionManager.eventListener.onCastEvent("ApiConnectionSuspended", (Object) null);
		}
	}
}
