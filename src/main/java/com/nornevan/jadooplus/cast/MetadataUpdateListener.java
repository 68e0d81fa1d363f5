package com.nornevan.jadooplus.cast;

import com.google.android.gms.cast.ao;

class MetadataUpdateListener implements ao
{
	final CastMediaPlayer mediaPlayer;

	MetadataUpdateListener(CastMediaPlayer mediaPlayer)
	{
		this.mediaPlayer = mediaPlayer;
	}

	@Override
	public void a() 
	{

		try
		{
			// Refreshes the cached status returned by getMediaStatus. Exceptions, such as after
			// the player was cleared, are only logged.
			mediaPlayer.mediaStatus = mediaPlayer.remotePlayer.c();

			if (mediaPlayer.mediaStatus != null)
			{
				mediaPlayer.mediaStatus.b();

				if (mediaPlayer.listener != null)
				{
					mediaPlayer.listener.onPlayback("onMetadataUpdate", mediaPlayer.mediaStatus.c());
				}
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

	}
}
