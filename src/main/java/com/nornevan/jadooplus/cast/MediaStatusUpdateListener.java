package com.nornevan.jadooplus.cast;

import com.google.android.gms.cast.ad;
import com.google.android.gms.cast.ar;

class MediaStatusUpdateListener implements ar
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
	public void a()
	{
		if (mediaPlayer.remotePlayer == null || mediaPlayer.listener == null)
		{
			return;
		}

		ad status = mediaPlayer.remotePlayer.b();
		if (status != null)
		{
			mediaPlayer.listener.onPlayback("PlayerStatusUpdate", status.b(), status.c());
		}
	}
}
