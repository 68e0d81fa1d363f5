/*
 * Gives the support media router a new MediaRouteDialogFactory as its controller fragment each
 * time, so the controller dialog shown is a CastControllerDialog.
 */
package com.nornevan.jadooplus.cast;

import android.support.v7.app.MediaRouteControllerDialogFragment;

public class MediaRouteDialogFactoryProvider extends android.support.v7.app.MediaRouteDialogFactory
{

	@Override
	public MediaRouteControllerDialogFragment onCreateControllerDialogFragment()
	{
		return createFactory();
	}

	public MediaRouteDialogFactory createFactory()
	{
		return new MediaRouteDialogFactory();
	}

}
