package com.nornevan.jadooplus.cast;

import android.support.v7.app.bx;
import android.support.v7.app.by;

public class MediaRouteDialogFactoryProvider extends by
{

	@Override
	public bx c()
	{
		return createFactory();
	}

	/**
	 * Returns a new factory on each call; nothing is cached.
	 */
	public MediaRouteDialogFactory createFactory()
	{
		return new MediaRouteDialogFactory();
	}

}
