/*
 * Maps a tap in the device list to the route at the same index and selects it. The router's
 * selection callback then records the device, and the event handler starts the connection.
 */
package com.nornevan.jadooplus.cast;

import android.support.v7.media.MediaRouter.RouteInfo;
import android.view.View;
import android.widget.AdapterView;

class DeviceSelectionListener implements AdapterView.OnItemClickListener
{
	final CastSessionManager sessionManager;

	DeviceSelectionListener(CastSessionManager sessionManager)
	{
		this.sessionManager = sessionManager;
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id)
	{
		// select the route and trigger the connections
		RouteInfo route = (RouteInfo) this.sessionManager.routes.get(position);
		this.sessionManager.selectedRoute = route;
		this.sessionManager.mediaRouter.selectRoute(route);

	}
}
