/*
 * Turns the result of a remote play request into an onMediaPlay or onMediaPlayError event on the
 * owning CastMediaPlayer's listener, which is read when the result arrives.
 */
package com.nornevan.jadooplus.cast;

import com.google.android.gms.cast.RemoteMediaPlayer.MediaChannelResult;

class PlayCallback implements com.google.android.gms.common.api.ResultCallback
{
	final CastMediaPlayer mediaPlayer;

	PlayCallback(CastMediaPlayer mediaPlayer)
	{
		this.mediaPlayer = mediaPlayer;
	}

	/**
	 * Sends onMediaPlay on success and onMediaPlayError otherwise.
	 */
	public void onRequestResult(MediaChannelResult result)
	{
		if (result.getStatus().isSuccess())
		{
			if (mediaPlayer.listener != null)
			{
				// The payload is a fixed "0", so only the event name tells success from failure.
				mediaPlayer.listener.onPlayback("onMediaPlay", "0");
			}
		}
		else
		{
			if (mediaPlayer.listener != null)
			{
				mediaPlayer.listener.onPlayback("onMediaPlayError", "0");
			}
		}

	}

	@Override
	public void onResult(com.google.android.gms.common.api.Result result)
	{
		// The cast fits only results of remote media player requests; any other Result type throws
		// ClassCastException here.
		onRequestResult((MediaChannelResult) result);
	}
}
