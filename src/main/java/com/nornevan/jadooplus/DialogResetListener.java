/*
 * Click handler, reached through a LogoutClickListener, that fully tears down the activity's
 * message dialog and its shared instance, then calls connectAndLoad again.
 */
package com.nornevan.jadooplus;

import android.view.View;

class DialogResetListener implements View.OnClickListener {

	final LogoutClickListener holder;

	DialogResetListener(LogoutClickListener holder) {
		this.holder = holder;
	}

	@Override
	public void onClick(View view) {

		holder.activity.messageDialog.dismiss();
		holder.activity.messageDialog.dismissInstance();
		holder.activity.messageDialog = null;
		holder.activity.connectAndLoad();

	}

}
