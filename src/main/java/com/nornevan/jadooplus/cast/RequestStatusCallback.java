package com.nornevan.jadooplus.cast;

import com.google.android.gms.cast.RemoteMediaPlayer.MediaChannelResult;

class RequestStatusCallback implements com.google.android.gms.common.api.ResultCallback
{
	final CastMediaPlayer mediaPlayer;

	RequestStatusCallback(CastMediaPlayer mediaPlayer)
	{
		this.mediaPlayer = mediaPlayer;
	}

	/**
	 * Result of the status request made when the media channel opens; a failure is reported as onMediaChannelError.
	 */
	public void onRequestResult(MediaChannelResult result)
	{
		if (result.getStatus().isSuccess())
		{
			if (mediaPlayer.listener != null)
			{
				mediaPlayer.listener.onPlayback("onMediaStatus", "0");
			}
		}
		else
		{
			if (mediaPlayer.listener != null)
			{
				mediaPlayer.listener.onPlayback("onMediaChannelError", "0");
			}
		}

	}

	@Override
	public void onResult(com.google.android.gms.common.api.Result result)
	{
		onRequestResult((MediaChannelResult) result);
	}
}
