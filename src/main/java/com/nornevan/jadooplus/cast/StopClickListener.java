package com.nornevan.jadooplus.cast;

import android.view.View;

class StopClickListener implements View.OnClickListener
{

	final CastControllerDialog dialog;

	StopClickListener(CastControllerDialog dialog)
	{
		this.dialog = dialog;
	}

	/**
	 * Bound to one CastControllerDialog; onClick has no effect.
	 */
	@Override
	public void onClick(View v)
	{
	}
}
