/*
 * Keeps one process-wide cast controller that links the session manager, which finds and connects
 * devices, to a media player built after the receiver app launches. load stores the media, then
 * sends it now, relaunches the receiver when a reconnect is pending, or leaves it for the event
 * handler to send on launch. Player state and duration come back through the status handler and
 * are kept in fields here.
 */
package com.nornevan.jadooplus.cast;

import android.content.Context;
import android.support.v7.app.MediaRouteButton;
import android.view.View;

import com.nornevan.jadooplus.dialog2.DeviceUtils;

public class CastManager
{
	private static CastManager instance = null;

	static String appId = null;

	CastSessionManager sessionManager = null;
	private MediaRouteButton routeButton = null;

	private Context context;
	/**
	 * These flags are shared with the handlers. receiverLaunched lets load send at once,
	 * loadRequested holds a load until launch, and reconnectPending makes load relaunch the
	 * receiver.
	 */
	Boolean receiverLaunched = false, loadRequested = false, reconnectPending = false;
	private String url = null, subtitle = null, title = null, imageUrl = null;
	CastUiListener uiListener = null;
	CastMediaPlayer mediaPlayer = null;
	// player states: 1 idle, 2 playing, 3 paused, 4 buffering
	int idleReason = 0, playerState = 1;

	Boolean resumeEnabled = false;
	public long mediaDuration = 0, resumePosition = 0;

	public CastManager(Context context)
	{
		this.context = context;
		// The static id is read by the session manager when it builds its route selector and when
		// it launches the receiver.
		if (DeviceUtils.isDeveloperMode(context))
		{
			appId = "YOUR_DEV_CAST_APP_ID";
		}
		else
		{
			appId = "YOUR_CAST_APP_ID";
		}
	}

	public static CastManager getInstance(Context context)
	{
		if (instance == null)
		{
			instance = new CastManager(context);
		}

		return instance;
	}

	public static void release()
	{
		if (instance != null)
		{
			instance.destroy();
		}
		instance = null;
	}

	/**
	 * Reuses the current player or builds one on the session's API client. The resume flag is also
	 * passed as the buffered flag, so resumable media loads as buffered and other media loads as
	 * live.
	 */
	final void loadMedia()
	{
		if (mediaPlayer != null)
		{
			if (resumeEnabled)
			{
				mediaPlayer.resumePosition = resumePosition;
			}

			mediaPlayer.load(url, title, subtitle, imageUrl, resumeEnabled);
		}
		else
		{
			mediaPlayer = new CastMediaPlayer(sessionManager.getApiClient());
			mediaPlayer.connect(mediaListener);

			if (resumeEnabled)
			{
				mediaPlayer.resumePosition = resumePosition;
			}

			mediaPlayer.load(url, title, subtitle, imageUrl, resumeEnabled);
		}
	}

	public Boolean getResumeEnabled()
	{
		return resumeEnabled;
	}

	public void seek(long time)
	{
		if (mediaPlayer != null)
		{
			mediaPlayer.seek(time);
		}
	}

	/**
	 * Needs setupCastUi first, because that call creates the session manager used here.
	 */
	public void setRouteButton(MediaRouteButton routeButton)
	{
		this.routeButton = routeButton;
		sessionManager.setRouteButton(this.routeButton);
	}

	public void setupCastUi(View v)
	{
		sessionManager = CastSessionManager.getInstance();
		sessionManager.setEventListener(castEventHandler);
		sessionManager.setupDeviceList(context, v);
	}

	public void setUiListener(CastUiListener listener)
	{
		this.uiListener = listener;
	}

	public void setResumeEnabled(Boolean resumeEnabled)
	{
		this.resumeEnabled = resumeEnabled;
	}

	public void load(String url, String title, String subTitle, String artUrl, final boolean isLive)
	{
		// load the media now or when device is reconnected
		this.url = url;
		this.title = title;
		this.subtitle = subTitle;
		this.imageUrl = artUrl;
		this.loadRequested = true;

		if (isLive)
		{
			this.url = this.url + ":^$:true";
		}

		if (receiverLaunched)
		{
			loadMedia();
		}
		else if (reconnectPending)
		{
			if (sessionManager != null)
			{
				sessionManager.launchReceiver();
			}
		}
	}

	public void startDiscovery()
	{
		if (sessionManager != null)
		{
			sessionManager.startDiscovery();
		}
	}

	public void stopDiscovery()
	{
		if (sessionManager != null)
		{
			sessionManager.stopDiscovery();
		}
	}

	public boolean isConnected()
	{
		return (sessionManager != null && sessionManager.isConnected());
	}

	public com.google.android.gms.cast.MediaInfo getMediaStatus()
	{
		if (mediaPlayer == null)
		{
			return null;
		}

		return mediaPlayer.getMediaStatus();
	}

	public void play()
	{
		if (mediaPlayer != null)
		{
			mediaPlayer.play();
		}
	}

	public void pause()
	{
		if (mediaPlayer != null)
		{
			mediaPlayer.pause();
		}
	}

	public void stop()
	{
		if (mediaPlayer != null)
		{
			mediaPlayer.detach();
			mediaPlayer = null;
		}
	}

	public long getPosition()
	{
		return (mediaPlayer != null ? mediaPlayer.getStreamPosition() : 0);
	}

	/**
	 * With no player it returns 1 (idle) without changing the cache, so togglePlayback and
	 * isActive keep the last reported state.
	 */
	public int getPlayerState()
	{
		if (mediaPlayer != null)
		{
			playerState = mediaPlayer.getPlayerState();
			return playerState;
		}

		return 1;
	}

	/**
	 * Reads the cached state: playing or buffering (2, 4) pauses, paused (3) plays, and idle does
	 * nothing.
	 */
	public void togglePlayback()
	{
		if (isPlayingOrBuffering())
		{
			pause();
		}
		else if (playerState == 3)
		{
			play();
		}
	}

	public boolean isPlayingOrBuffering()
	{
		return playerState == 4 || playerState == 2;
	}

	public boolean isActive()
	{
		return playerState == 4 || playerState == 2 || playerState == 3;
	}

	private CastEventListener castEventHandler = new CastEventHandler(this);

	com.nornevan.jadooplus.listeners.PlaybackListener mediaListener = new PlayerStatusHandler(this);

	/**
	 * Forgets the session and drops the player without detaching it. Unlike destroy, it keeps the
	 * context and route button, so setupCastUi can run again.
	 */
	public void reset()
	{
		loadRequested = false;
		uiListener = null;
		reconnectPending = false;
		receiverLaunched = false;

		if (sessionManager != null)
		{
			sessionManager.clearSession();
			sessionManager = null;
		}

		if (mediaPlayer != null)
		{
			mediaPlayer.clear();
			mediaPlayer = null;
		}
	}

	/**
	 * Shutting the session down also clears its singleton. release() calls this before it drops
	 * this manager's singleton.
	 */
	public void destroy()
	{
		loadRequested = false;
		routeButton = null;
		reconnectPending = false;
		receiverLaunched = false;
		if (sessionManager != null)
		{
			sessionManager.shutdown();
			sessionManager = null;
		}
		context = null;
	}
}
