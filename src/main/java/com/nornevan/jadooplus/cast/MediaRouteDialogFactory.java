package com.nornevan.jadooplus.cast;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.bd;
import android.support.v7.app.bx;

public class MediaRouteDialogFactory extends bx
{

	@Override
	public bd a(Context context, Bundle savedInstanceState)
	{
		return createDialog(context, savedInstanceState);
	}

	/**
	 * Every dialog gets volume control enabled, and the inherited factory override above delegates
	 * here.
	 */
	public CastControllerDialog createDialog(Context context, Bundle savedInstanceState)
	{
		CastControllerDialog dialog = new CastControllerDialog(context);
		dialog.setVolumeControlEnabled(true);

		return dialog;
	}
}
