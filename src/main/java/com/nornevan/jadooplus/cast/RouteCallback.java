/*
 * Keeps the session's device list in step with discovered routes and turns selection changes into
 * session events. An added route is appended to the parallel route and label lists, and a removal
 * deletes the first equal route and its label at the same index. Selection stores the cast device
 * and reports RouterSelected. Unselection reports RouterUnSelected, then tears down the client.
 */
package com.nornevan.jadooplus.cast;

import android.support.v7.media.MediaRouter.RouteInfo;

import com.nornevan.jadooplus.dialog2.PlaybackState;
import com.google.android.gms.cast.CastDevice;

class RouteCallback extends android.support.v7.media.MediaRouter.Callback
{
	final CastSessionManager sessionManager;

	RouteCallback(CastSessionManager sessionManager)
	{
		this.sessionManager = sessionManager;
	}

	@Override
	public void onRouteAdded(android.support.v7.media.MediaRouter router, RouteInfo route)
	{
		// Locks on the session's context, so setupDeviceList must have run. Both lists change
		// together under this lock.
		synchronized (sessionManager.context)
		{
			this.sessionManager.routes.add(route);
			// A route named Den with description Speaker is listed as Den (Speaker).
			this.sessionManager.deviceNames.add(route.getName() + " (" + route.getDescription() + ")");
			this.sessionManager.deviceAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onRouteRemoved(android.support.v7.media.MediaRouter router, RouteInfo route)
	{
		synchronized (sessionManager.context)
		{
			int i = 0;

			while (i < this.sessionManager.routes.size())
			{
				if (this.sessionManager.routes.get(i).equals(route))
				{
					this.sessionManager.routes.remove(i);
					this.sessionManager.deviceNames.remove(i);
					this.sessionManager.deviceAdapter.notifyDataSetChanged();
					break;
				}

				++i;
			}

		}
	}

	@Override
	public void onRouteSelected(android.support.v7.media.MediaRouter router, RouteInfo route)
	{
		// connectToDevice later reads this device to build the API client.
		PlaybackState.castDevice = CastDevice.getFromBundle(route.getExtras());

		if (this.sessionManager.eventListener != null)
		{
			this.sessionManager.eventListener.onCastEvent("RouterSelected", (Object) null);
		}
	}

	@Override
	public void onRouteUnselected(android.support.v7.media.MediaRouter router, RouteInfo route)
	{
		if (this.sessionManager.eventListener != null)
		{
			this.sessionManager.eventListener.onCastEvent("RouterUnSelected", (Object) null);
		}

		sessionManager.disconnectClient();
	}
}
