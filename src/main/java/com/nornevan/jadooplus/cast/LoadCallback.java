/*
 * Turns the result of a plain media load into onMediaLoaded or onMediaLoadError on the player's
 * current listener. Nothing is reported once the player is detached and its listener cleared.
 */
package com.nornevan.jadooplus.cast;

import com.google.android.gms.cast.RemoteMediaPlayer.MediaChannelResult;

class LoadCallback implements com.google.android.gms.common.api.ResultCallback
{

	final CastMediaPlayer mediaPlayer;

	LoadCallback(CastMediaPlayer mediaPlayer)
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
