/*
 * Button handler for the debug-post success dialog: it dismisses the dialog, then reports
 * "OnDebugPostSuccess" to the logger's listener.
 */
package com.nornevan.jadooplus.dialog2;

import android.view.View;

class PostSuccessClickListener implements View.OnClickListener {

	final AppDialog dialog;
	final DebugPostCallback owner;

	PostSuccessClickListener(DebugPostCallback owner, AppDialog dialog) {
		this.owner = owner;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View view) {
		this.dialog.dismiss();
		
		Logger.debugListener.onNamedEvent("OnDebugPostSuccess");
	}
	
}
