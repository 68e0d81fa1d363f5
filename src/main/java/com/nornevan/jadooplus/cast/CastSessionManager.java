/*
 * Handles device discovery and the connection to one cast device through a shared singleton.
 * setupDeviceList binds a list view to route labels and builds the selector for the receiver app.
 * Discovery fills the list, a tap selects a route, and selection makes the event handler call
 * connectToDevice. Once connected, launchReceiver starts the app and its result goes to the event
 * listener. The device and session id live in PlaybackState.
 */
package com.nornevan.jadooplus.cast;

import android.content.Context;
import android.support.v7.app.MediaRouteButton;
import android.support.v7.media.MediaRouter.RouteInfo;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.google.android.gms.cast.Cast;
import com.nornevan.jadooplus.R;
import com.nornevan.jadooplus.dialog2.PlaybackState;

import java.util.ArrayList;

public class CastSessionManager
{
	public static CastSessionManager instance = null;
	public static Boolean initialized = false;

	com.google.android.gms.common.api.GoogleApiClient apiClient;
	android.support.v7.media.MediaRouter mediaRouter;
	RouteInfo selectedRoute;

	Context context;
	/**
	 * These are parallel lists: entry i of deviceNames labels route i, so every add or remove must
	 * change both.
	 */
	final ArrayList deviceNames = new ArrayList(), routes = new ArrayList();
	ArrayAdapter deviceAdapter;
	/**
	 * Set while the connection is suspended, so the next onConnected reports ApiReconnected
	 * instead of launching again.
	 */
	Boolean reconnecting = false;
	private android.support.v7.media.MediaRouteSelector routeSelector;
	private android.support.v7.media.MediaRouter.Callback routerCallback;
	CastEventListener eventListener = null;
	private MediaRouteButton routeButton = null;
	private Boolean launchPending = false;
	Boolean receiverLaunched = false;

	private ConnectionCallbacks connectionCallbacks = new ConnectionCallbacks(this);
	private ConnectionFailedListener connectionFailedCallbacks = new ConnectionFailedListener(this);
	private com.google.android.gms.cast.Cast.Listener castCallback = new CastListenerAdapter(this);

	public static CastSessionManager getInstance()
	{
		if (instance != null)
		{
			return instance;
		}
		instance = new CastSessionManager();
		return instance;
	}

	/**
	 * Stops the app and disconnects only if this manager launched it and the client is still up.
	 * routeId is cleared last because stopApplication uses it as the session id. Selecting the
	 * default route ends the cast route.
	 */
	final void disconnectClient()
	{
		if (apiClient != null)
		{
			if (receiverLaunched)
			{
				if (apiClient.isConnected() || apiClient.isConnecting())
				{
					try
					{
						Cast.CastApi.stopApplication(apiClient, PlaybackState.routeId);
						apiClient.disconnect();
					}
					catch (Exception e)
					{
						e.printStackTrace();
					}
				}
				receiverLaunched = false;
			}
			apiClient = null;
		}
		if (mediaRouter != null)
		{
			mediaRouter.selectRoute(mediaRouter.getDefaultRoute());
		}
		PlaybackState.castDevice = null;
		reconnecting = false;
		PlaybackState.routeId = null;
	}

	public void setupDeviceList(Context context, View v)
	{
		this.context = context;
		this.mediaRouter = android.support.v7.media.MediaRouter.getInstance(this.context);

		ListView deviceListView = (ListView) v.findViewById(R.id.devicelistview);
		this.deviceAdapter = new ArrayAdapter(this.context, android.R.layout.simple_list_item_1, this.deviceNames);
		deviceListView.setAdapter(this.deviceAdapter);
		deviceListView.setOnItemClickListener(new DeviceSelectionListener(this));

		// Discovery and the route button show only routes that support the app named by
		// CastManager.appId.
		routeSelector = new android.support.v7.media.MediaRouteSelector.Builder().addControlCategory(com.google.android.gms.cast.CastMediaControlIntent.categoryForCast(CastManager.appId)).build();
		routerCallback = new RouteCallback(this);
		initialized = true;
	}

	public void setRouteButton(MediaRouteButton routeButton)
	{
		this.routeButton = routeButton;
		this.routeButton.setRouteSelector(routeSelector);
	}

	public void setEventListener(CastEventListener listener)
	{
		this.eventListener = listener;
	}

	public com.google.android.gms.common.api.GoogleApiClient getApiClient()
	{
		return apiClient;
	}

	public void startDiscovery()
	{
		// flag 4 requests route discovery
		mediaRouter.addCallback(routeSelector, routerCallback, 4);
	}

	public void stopDiscovery()
	{
		mediaRouter.removeCallback(routerCallback);
	}

	public void shutdown()
	{
		disconnectClient();
		initialized = false;
		// The next activity builds its device list on a fresh manager.
		instance = null;
	}

	public boolean isConnected()
	{
		return (apiClient != null && apiClient.isConnected() == true);
	}

	/**
	 * Uses the device stored at route selection. The connection result arrives in
	 * ConnectionCallbacks or ConnectionFailedListener.
	 */
	public void connectToDevice()
	{
		com.google.android.gms.cast.Cast.CastOptions.Builder castOptions = com.google.android.gms.cast.Cast.CastOptions.builder(PlaybackState.castDevice, castCallback);

		apiClient = new com.google.android.gms.common.api.GoogleApiClient.Builder(context).addApi(Cast.API, castOptions.build()).addConnectionCallbacks(connectionCallbacks).addOnConnectionFailedListener(connectionFailedCallbacks).build();

		apiClient.connect();
	}

	public void launchReceiver()
	{
		try
		{
			// Passing false joins an app that is already running instead of relaunching it. A
			// thrown exception is reported like a failed result.
			Cast.CastApi.launchApplication(apiClient, CastManager.appId, false).setResultCallback(new ConnectResultCallback(this));
		}
		catch (Exception e)
		{
			if (eventListener != null)
			{
				eventListener.onCastEvent("FailedToLaunchReceiver", (Object) null);
			}
		}
	}

	/**
	 * Only forgets the client, without stopping the app or disconnecting. The listener is dropped
	 * first, so the route change below sends no event to the handler.
	 */
	public void clearSession()
	{
		eventListener = null;
		PlaybackState.castDevice = null;
		PlaybackState.routeId = null;
		receiverLaunched = false;
		apiClient = null;
		if (mediaRouter != null)
		{
			mediaRouter.selectRoute(mediaRouter.getDefaultRoute());
		}
	}
}
