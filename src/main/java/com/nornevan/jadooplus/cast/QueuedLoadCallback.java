/*
 * Reports a load that starts at a resume position, as onMediaLoaded or onMediaLoadError on the
 * player's current listener. A detached player with no listener reports nothing.
 */
package com.nornevan.jadooplus.cast;

import com.google.android.gms.cast.RemoteMediaPlayer.MediaChannelResult;

class QueuedLoadCallback implements com.google.android.gms.common.api.ResultCallback
{
	final CastMediaPlayer mediaPlayer;

	QueuedLoadCallback(CastMediaPlayer mediaPlayer)
	{
		this.mediaPlayer = mediaPlayer;
	}

	public void onLoadResult(MediaChannelResult result)
	{
		if (result.getStatus().isSuccess())
		{
			if (mediaPlayer.listener != null)
			{
				mediaPlayer.listener.onPlayback("onMediaLoaded", "0");
			}
		}
		else
		{
			if (mediaPlayer.listener != null)
			{
				mediaPlayer.listener.onPlayback("onMediaLoadError", "0");
			}
		}

	}

	@Override
	public void onResult(com.google.android.gms.common.api.Result result)
	{
		onLoadResult((MediaChannelResult) result);
	}
}
