/*
 * Supplies the dialog for the route controller fragment. Each request builds a new
 * CastControllerDialog with volume control enabled. createDialog is public and returns the
 * concrete dialog type.
 */
package com.nornevan.jadooplus.cast;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.MediaRouteControllerDialog;
import android.support.v7.app.MediaRouteControllerDialogFragment;

public class MediaRouteDialogFactory extends MediaRouteControllerDialogFragment
{

	@Override
	public MediaRouteControllerDialog onCreateControllerDialog(Context context, Bundle savedInstanceState)
	{
		return createDialog(context, savedInstanceState);
	}

	public CastControllerDialog createDialog(Context context, Bundle savedInstanceState)
	{
		CastControllerDialog dialog = new CastControllerDialog(context);
		dialog.setVolumeControlEnabled(true);

		return dialog;
	}
}
