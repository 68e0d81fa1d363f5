/*
 * Forwards each remote media status change of a CastMediaPlayer to that player's listener as a
 * PlayerStatusUpdate event.
 */
package com.nornevan.jadooplus.cast;

import com.google.android.gms.cast.MediaStatus;
import com.google.android.gms.cast.RemoteMediaPlayer;

class MediaStatusUpdateListener implements RemoteMediaPlayer.OnStatusUpdatedListener
{
	final CastMediaPlayer mediaPlayer;

	MediaStatusUpdateListener(CastMediaPlayer mediaPlayer)
	{
		this.mediaPlayer = mediaPlayer;
	}

	/**
	 * Sends PlayerStatusUpdate with the player state (1 idle, 2 playing, 3 paused, 4 buffering)
	 * and the idle reason.
	 */
	@Override
	public void onStatusUpdated()
	{
		// The remote player and the listener are read fresh on each update, so updates that arrive
		// while either is null are dropped.
		if (mediaPlayer.remotePlayer == null || mediaPlayer.listener == null)
		{
			return;
		}

		MediaStatus status = mediaPlayer.remotePlayer.getMediaStatus();
		// getMediaStatus returns null until a status has been received, and nothing is sent then.
		if (status != null)
		{
			mediaPlayer.listener.onPlayback("PlayerStatusUpdate", status.getPlayerState(), status.getIdleReason());
		}
	}
}
