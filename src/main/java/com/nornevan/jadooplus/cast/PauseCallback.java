/*
 * Turns the result of a remote pause request into an onMediaPause or onMediaPauseError event on
 * the owning CastMediaPlayer's listener, which is read when the result arrives.
 */
package com.nornevan.jadooplus.cast;

import com.google.android.gms.cast.RemoteMediaPlayer.MediaChannelResult;

class PauseCallback implements com.google.android.gms.common.api.ResultCallback
{
	final CastMediaPlayer mediaPlayer;

	PauseCallback(CastMediaPlayer mediaPlayer)
	{
		this.mediaPlayer = mediaPlayer;
	}

	/**
	 * Sends onMediaPause on success and onMediaPauseError otherwise.
	 */
	public void onRequestResult(MediaChannelResult result)
	{
		if (result.getStatus().isSuccess())
		{
			if (mediaPlayer.listener != null)
			{
				// The second argument is always "0", so only the event name tells success from
				// failure.
				mediaPlayer.listener.onPlayback("onMediaPause", "0");
			}
		}
		else
		{
			if (mediaPlayer.listener != null)
			{
				mediaPlayer.listener.onPlayback("onMediaPauseError", "0");
			}
		}

	}

	@Override
	public void onResult(com.google.android.gms.common.api.Result result)
	{
		// The raw Result is cast to MediaChannelResult, so this callback fits only remote media
		// player requests; any other result type throws ClassCastException.
		onRequestResult((MediaChannelResult) result);
	}
}
