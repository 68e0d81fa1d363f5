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
	 * Stops the cast media through the dialog's manager.
	 */
	@Override
	public void onClick(View v)
	{
		this.dialog.castManager.stop();
	}
}
