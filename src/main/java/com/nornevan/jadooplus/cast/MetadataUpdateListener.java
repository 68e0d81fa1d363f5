/*
 * When the device reports new metadata, caches the media info on the player and sends its stream
 * duration to the playback listener as onMetadataUpdate. The status handler keeps that duration
 * when resume is on. Any exception is printed and ignored.
 */
package com.nornevan.jadooplus.cast;

import com.google.android.gms.cast.RemoteMediaPlayer;

class MetadataUpdateListener implements RemoteMediaPlayer.OnMetadataUpdatedListener
{
	final CastMediaPlayer mediaPlayer;

	MetadataUpdateListener(CastMediaPlayer mediaPlayer)
	{
		this.mediaPlayer = mediaPlayer;
	}

	@Override
	public void onMetadataUpdated() 
	{

		try
		{
			mediaPlayer.mediaStatus = mediaPlayer.remotePlayer.getMediaInfo();

			if (mediaPlayer.mediaStatus != null)
			{
				mediaPlayer.mediaStatus.getStreamType();

				if (mediaPlayer.listener != null)
				{
					mediaPlayer.listener.onPlayback("onMetadataUpdate", mediaPlayer.mediaStatus.getStreamDuration());
				}
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

	}
}
