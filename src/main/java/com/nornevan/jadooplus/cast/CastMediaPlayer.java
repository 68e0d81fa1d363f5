/*
 * Wraps one remote media player on a Cast API client. connect registers the status and metadata
 * listeners and opens the media channel. load builds the media description and asks the device to
 * play it. play, pause and seek send commands whose results arrive through callback objects.
 * Results reach the playback listener as named events such as onMediaLoaded or onMediaLoadError.
 */
package com.nornevan.jadooplus.cast;

import android.net.Uri;

import com.google.android.gms.cast.Cast;
import com.google.android.gms.cast.RemoteMediaPlayer;
import com.google.android.gms.common.images.WebImage;
import com.nornevan.jadooplus.listeners.PlaybackListener;

import java.io.IOException;

public class CastMediaPlayer
{
	RemoteMediaPlayer remotePlayer = null;
	private String mediaUrl = null, title = null, subtitle = null;
	PlaybackListener listener = null;
	com.google.android.gms.cast.MediaInfo mediaStatus = null;
	private String imageUrl;
	private com.google.android.gms.common.api.GoogleApiClient apiClient;
	private boolean buffered = false;
	public long resumePosition = 0;

	public CastMediaPlayer(com.google.android.gms.common.api.GoogleApiClient apiClient)
	{
		this.apiClient = apiClient;
	}

	RemoteMediaPlayer.OnStatusUpdatedListener mediaStatusListener = new MediaStatusUpdateListener(this);

	/**
	 * Registers the status and metadata listeners on a new remote media player
	 * and creates the media channel on the connected device.
	 */
	private void attachMediaChannel() throws Exception
	{
		// A missing or disconnected client fails before any player is created, and connect reports
		// this as onMediaChannelError.
		if (apiClient == null || !apiClient.isConnected())
			throw new Exception("Disconnected from device");

		// Create the RemoteMediaPlayer
		remotePlayer = new RemoteMediaPlayer();

		// Register listener for media status updates before creating the channel
		remotePlayer.setOnStatusUpdatedListener(mediaStatusListener);

		remotePlayer.setOnMetadataUpdatedListener(new MetadataUpdateListener(this));

		// Creates the media channel
		try
		{
			// Sends messages on the player's namespace to the player, then asks for the current
			// status right after the channel opens.
			Cast.CastApi.setMessageReceivedCallbacks(this.apiClient, remotePlayer.getNamespace(), remotePlayer);

			remotePlayer.requestStatus(apiClient).setResultCallback(new RequestStatusCallback(this));

		}
		catch (final IOException | IllegalStateException e)
		{
			e.printStackTrace();
			throw new Exception("Exception Creating Media Channel:" + e.getLocalizedMessage());
		}
	}

	public com.google.android.gms.cast.MediaInfo getMediaStatus()
	{
		// Once the player is gone, this falls back to the info last cached here or by the metadata
		// listener.
		if (remotePlayer != null)
		{
			mediaStatus = remotePlayer.getMediaInfo();
		}
		return mediaStatus;
	}

	public void seek(long time)
	{
		try
		{
			if (apiClient != null && apiClient.isConnected())
			{

				remotePlayer.seek(apiClient, time).setResultCallback(new SeekCallback(this));
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	public void connect(PlaybackListener listener)
	{
		// The listener is stored first, so a channel failure can be reported through it.
		this.listener = listener;
		try
		{
			attachMediaChannel();
		}
		catch (Exception e)
		{
			if (this.listener != null)
			{
				this.listener.onPlayback("onMediaChannelError", "0");
			}
		}
	}

	public void load(String url, String title, String subtitle, String imageUrl, boolean isBuffered)
	{
		// load the stream
		this.mediaUrl = url;
		this.title = title;
		this.subtitle = subtitle;
		this.imageUrl = imageUrl;
		this.buffered = isBuffered;

		try
		{
			String extension = this.mediaUrl.substring(mediaUrl.lastIndexOf(".") + 1);

			// metadata type 1: movie
			com.google.android.gms.cast.MediaMetadata mediaMetadata = new com.google.android.gms.cast.MediaMetadata(1);
			mediaMetadata.putString("com.google.android.gms.cast.metadata.TITLE", this.title);

			mediaMetadata.addImage(new WebImage(Uri.parse(this.imageUrl)));

			com.google.android.gms.cast.MediaInfo mediaInfo;
			if (buffered)
			{
				// stream type 1: buffered
				mediaInfo = new com.google.android.gms.cast.MediaInfo.Builder(mediaUrl).setContentType("video/" + extension).setStreamType(1).setMetadata(mediaMetadata).build();
			}
			else
			{
				// stream type 2: live
				mediaInfo = new com.google.android.gms.cast.MediaInfo.Builder(mediaUrl).setContentType("video/" + extension).setStreamType(2).setMetadata(mediaMetadata).build();
			}

			// Load the remote media player with the media info and autoplay
			if (buffered && resumePosition > 0)
			{
				remotePlayer.load(apiClient, mediaInfo, true, resumePosition).setResultCallback(new QueuedLoadCallback(this));
			}
			else
			{
				remotePlayer.load(apiClient, mediaInfo, true).setResultCallback(new LoadCallback(this));
			}
		}
		catch (IllegalStateException e)
		{
			e.printStackTrace();
			if (listener != null)
			{
				listener.onPlayback("onMediaLoadError", "0");
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
			if (listener != null)
			{
				listener.onPlayback("onMediaLoadError", "0");
			}
		}
	}

	public void play()
	{
		try
		{
			// Commands are sent only while the client is connected; otherwise they are skipped
			// without notice.
			if (apiClient != null && apiClient.isConnected())
			{

				remotePlayer.play(apiClient).setResultCallback(new PlayCallback(this));
			}
		}
		catch (IllegalStateException e)
		{
			e.printStackTrace();
		}
	}

	public void pause()
	{
		try
		{
			if (apiClient != null && apiClient.isConnected())
			{

				remotePlayer.pause(apiClient).setResultCallback(new PauseCallback(this));
			}
		}
		catch (IllegalStateException e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * Drops the listener, so callbacks still in flight find it null and report nothing.
	 */
	public void detach()
	{
		if (remotePlayer != null)
		{
			remotePlayer.setOnStatusUpdatedListener(null);
		}
		listener = null;
		remotePlayer = null;
		apiClient = null;
	}

	/**
	 * Returns the device's state code, or 1 (idle) when there is no player or no status yet.
	 */
	public int getPlayerState()
	{
		if (remotePlayer != null)
		{
			com.google.android.gms.cast.MediaStatus status = remotePlayer.getMediaStatus();
			if (status != null)
				return status.getPlayerState();
		}
		// 1: idle
		return 1;
	}

	public long getStreamPosition()
	{
		return remotePlayer.getApproximateStreamPosition();
	}

	/**
	 * Works like detach but leaves the status listener on the old player.
	 */
	public void clear()
	{
		listener = null;
		remotePlayer = null;
		apiClient = null;
	}
}
