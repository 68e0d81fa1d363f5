/*
 * Turns named session events into changes of the cast manager's launch, load and reconnect flags,
 * and creates or drops its media player. When the receiver launches, a fresh media player is
 * built. A load requested before launch is sent at that point; otherwise the UI listener hears
 * that the receiver is ready. Each failure or disconnect event clears state and sets
 * reconnectPending.
 */
package com.nornevan.jadooplus.cast;

import com.nornevan.jadooplus.dialog2.Logger;
import com.nornevan.jadooplus.dialog2.PlaybackAction;

// dispatches events from Sender session manager to listeners
class CastEventHandler implements CastEventListener
{
	final CastManager manager;

	CastEventHandler(CastManager manager)
	{
		this.manager = manager;
	}

	@Override
	public void onCastEvent(String className, Object... obj)
	{
		if (Logger.enabled)
		{
			if (Logger.mode == PlaybackAction.PLAY_BACK)
				Logger.log("CastManager", className);
		}
		// Names are compared ignoring case, and an unknown name has no effect.
		if (className.equalsIgnoreCase("RouterSelected"))
		{
			// connect to the selected device and launch receiver
			if (manager.uiListener != null)
			{
				manager.uiListener.onRouterSelected();
			}
			manager.sessionManager.connectToDevice();
		}
		else if (className.equalsIgnoreCase("RouterUnSelected"))
		{
			manager.receiverLaunched = false;
			manager.loadRequested = false;
			manager.stop();
		}
		else if (className.equalsIgnoreCase("ApiReconnected"))
		{
		}
		else if (className.equalsIgnoreCase("ReceiverLaunched"))
		{
			manager.receiverLaunched = true;
			manager.reconnectPending = false;

			try
			{
				// The player uses the session's current API client, which exists once the launch
				// result has succeeded.
				manager.mediaPlayer = new CastMediaPlayer(manager.sessionManager.getApiClient());
				manager.mediaPlayer.connect(manager.mediaListener);

				if (manager.loadRequested)
				{
					manager.loadMedia();
				}
				else
				{
					if (manager.uiListener != null)
					{
						manager.uiListener.onReceiverReady();
					}
				}
			}
			catch (Exception e)
			{
				if (Logger.enabled)
				{
					Logger.log("CastManager", "ReceiverLaunched: " + e);
				}
				// handled like a failed launch so the next load() relaunches the receiver
				manager.stop();
				manager.receiverLaunched = false;
				manager.reconnectPending = true;
				manager.loadRequested = false;
			}
		}
		else if (className.equalsIgnoreCase("FailedToLaunchReceiver") || className.equalsIgnoreCase("ApiConnectionSuspended") || className.equalsIgnoreCase("ApiConnectionFailed") || className.equalsIgnoreCase("ReceiverDisconnected"))
		{

			// stop() detaches and drops the player. Clearing loadRequested means a new load() call
			// is needed before anything plays after a reconnect.
			manager.stop();
			manager.receiverLaunched = false;
			manager.reconnectPending = true;
			manager.loadRequested = false;
		}

	}
}
