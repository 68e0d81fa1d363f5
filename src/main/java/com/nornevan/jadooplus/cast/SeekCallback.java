/*
 * Turns the result of a remote seek request into an onMediaSeek or onMediaSeekError event on the
 * owning CastMediaPlayer's listener, which is read when the result arrives.
 */
package com.nornevan.jadooplus.cast;

import com.google.android.gms.cast.RemoteMediaPlayer.MediaChannelResult;

class SeekCallback implements com.google.android.gms.common.api.ResultCallback
{
	final CastMediaPlayer mediaPlayer;

	SeekCallback(CastMediaPlayer mediaPlayer)
	{
		this.mediaPlayer = mediaPlayer;
	}

	/**
	 * Sends onMediaSeek on success and onMediaSeekError otherwise.
	 */
	public void onRequestResult(MediaChannelResult result)
	{
		if (result.getStatus().isSuccess())
		{
			if (mediaPlayer.listener != null)
			{
				// The payload is a fixed "0" and carries no position, so only the event name tells
				// success from failure.
				mediaPlayer.listener.onPlayback("onMediaSeek", "0");
			}
		}
		else
		{
			if (mediaPlayer.listener != null)
			{
				mediaPlayer.listener.onPlayback("onMediaSeekError", "0");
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
