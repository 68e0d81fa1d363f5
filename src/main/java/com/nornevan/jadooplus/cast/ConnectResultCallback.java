/*
 * Handles the result of launching the receiver app. On success it stores the session id, marks the
 * receiver launched and reports ReceiverLaunched, so the event handler builds the media player. On
 * failure it disconnects the client and reports FailedToLaunchReceiver.
 */
package com.nornevan.jadooplus.cast;

import com.google.android.gms.common.api.Status;
import com.nornevan.jadooplus.dialog2.PlaybackState;

class ConnectResultCallback implements com.google.android.gms.common.api.ResultCallback
{
	final CastSessionManager sessionManager;

	ConnectResultCallback(CastSessionManager sessionManager)
	{
		this.sessionManager = sessionManager;
	}

	public void onLaunchResult(com.google.android.gms.cast.Cast.ApplicationConnectionResult result)
	{
		Status status = result.getStatus();
		if (status.isSuccess())
		{
			result.getApplicationMetadata();
			// disconnectClient later passes this id to stopApplication.
			PlaybackState.routeId = result.getSessionId();
			result.getApplicationStatus();
			result.getWasLaunched();
			sessionManager.receiverLaunched = true;

			if (sessionManager.eventListener != null)
			{
				sessionManager.eventListener.onCastEvent("ReceiverLaunched", (Object) null);
			}
		}
		else
		{
			sessionManager.disconnectClient();
			if (sessionManager.eventListener != null)
			{
				sessionManager.eventListener.onCastEvent("FailedToLaunchReceiver", (Object) null);
			}

		}
	}

	@Override
	public void onResult(com.google.android.gms.common.api.Result result)
	{
		// The cast depends on this callback being set only on launchApplication's pending result.
		onLaunchResult((com.google.android.gms.cast.Cast.ApplicationConnectionResult) result);
	}
}
