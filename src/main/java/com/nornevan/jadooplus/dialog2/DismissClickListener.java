/*
 * Cancel button handler: it cancels a request through the dialog's controller if one is present,
 * then dismisses the dialog.
 */
package com.nornevan.jadooplus.dialog2;

import android.view.View;

class DismissClickListener implements View.OnClickListener {

	final GroupPopupDialog dialog;

	DismissClickListener(GroupPopupDialog theDialog) {
		this.dialog = theDialog;
	}

	@Override
	public void onClick(View view) {
		if(dialog.requestHandler != null)
			dialog.requestHandler.cancel(this.toString());
			
		dialog.dismiss();
	}

}
