/*
 * Receives the media player's named events and updates the cast manager. A metadata update may
 * store the duration and notifies the UI. A status update caches the player state and notifies the
 * UI. Names are matched ignoring case.
 */
package com.nornevan.jadooplus.cast;

import com.nornevan.jadooplus.dialog2.Logger;
import com.nornevan.jadooplus.dialog2.PlaybackAction;
import com.nornevan.jadooplus.listeners.PlaybackListener;

class PlayerStatusHandler implements PlaybackListener
{
	final CastManager manager;

	PlayerStatusHandler(CastManager manager)
	{
		this.manager = manager;
	}

	@Override
	public void onPlayback(String className, Object... obj)
	{

		if (Logger.enabled)
		{
			if (Logger.mode == PlaybackAction.PLAY_BACK)
				Logger.log("CastManager", className);
		}

		if (className.equalsIgnoreCase("onMediaPlayError") || className.equalsIgnoreCase("onMediaLoadError") || className.equalsIgnoreCase("onMediaChannelError") || className.equalsIgnoreCase("onMediaStopError") || className.equalsIgnoreCase("onMediaPauseError") || className.equalsIgnoreCase("onMediaStop"))
		{
		}
		else if (className.equalsIgnoreCase("onMetadataUpdate"))
		{
			if (manager.resumeEnabled)
			{
				// The duration arrives as a boxed long from the metadata listener.
				manager.mediaDuration = (long) obj[0];
			}
			if (manager.uiListener != null)
			{
				manager.uiListener.onMetadataChanged();
			}
		}
		else if (className.equalsIgnoreCase("onMediaLoaded") || className.equalsIgnoreCase("onMediaPlay") || className.equalsIgnoreCase("onMediaPause"))
		{
		}
		else if (className.equalsIgnoreCase("PlayerStatusUpdate"))
		{
			// media can be in playing buffering paused or idle state
			manager.playerState = (int) obj[0];

			// 1: idle
			if (manager.playerState == 1)
			{
				// An idle update carries the idle reason as its second argument and ends the load
				// request, so a later receiver launch will not replay it.
				manager.idleReason = (int) obj[1];
				manager.loadRequested = false;

			}

			if (manager.uiListener != null)
			{
				manager.uiListener.onPlayerStateChanged(manager.playerState);
			}
		}
	}
}
