/*
 * Click handler bound to one controller dialog. It dismisses only that dialog and sends nothing to
 * the cast manager.
 */
package com.nornevan.jadooplus.cast;

import android.view.View;

class CloseClickListener implements View.OnClickListener
{

	final CastControllerDialog dialog;

	CloseClickListener(CastControllerDialog dialog)
	{
		this.dialog = dialog;
	}

	/**
	 * Closes the dialog; casting goes on.
	 */
	@Override
	public void onClick(View v)
	{
		this.dialog.dismiss();
	}
}
