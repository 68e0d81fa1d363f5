/*
 * Receives Cast API callbacks for the session manager. When the receiver app disconnects, it tears
 * down the client and reports ReceiverDisconnected, which the event handler treats as a failure
 * and marks a reconnect as pending.
 */
package com.nornevan.jadooplus.cast;

class CastListenerAdapter extends com.google.android.gms.cast.Cast.Listener
{
	final CastSessionManager sessionManager;

	CastListenerAdapter(CastSessionManager sessionManager)
	{
		this.sessionManager = sessionManager;
	}

	@Override
	public void onApplicationStatusChanged()
	{
		if (sessionManager.apiClient != null)
		{

		}
	}

	@Override
	public void onApplicationDisconnected(int errorCode)
	{
		sessionManager.disconnectClient();
		if (sessionManager.eventListener != null)
		{
			sessionManager.eventListener.onCastEvent("ReceiverDisconnected", (Object) null);
		}
	}

	@Override
	public void onVolumeChanged()
	{
		if (sessionManager.apiClient != null)
		{
		}
	}
}
