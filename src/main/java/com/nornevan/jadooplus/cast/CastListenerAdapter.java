package com.nornevan.jadooplus.cast;

class CastListenerAdapter extends com.google.android.gms.cast.k
{
	final CastSessionManager sessionManager;

	CastListenerAdapter(CastSessionManager sessionManager)
	{
		this.sessionManager = sessionManager;
	}

	@Override
	public void a()
	{
		if (sessionManager.apiClient != null)
		{

		}
	}

	/**
	 * Any error code ends the session. Teardown runs before ReceiverDisconnected is sent, so
	 * CastManager sees no client.
	 */
	@Override
	public void a(int errorCode)
	{
		sessionManager.disconnectClient();
		if (sessionManager.eventListener != null)
		{
			sessionManager.eventListener.onCastEvent("ReceiverDisconnected", (Object) null);
		}
	}

	@Override
	public void b()
	{
		if (sessionManager.apiClient != null)
		{
		}
	}
}
