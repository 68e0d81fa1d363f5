/*
 * Handles a tap on the logout button. When the network flag is set it shows the logout dialog and
 * wires its first button to a DialogResetListener built from this listener. Otherwise it only
 * shows the connection-failed message with an Ok button.
 */
package com.nornevan.jadooplus;

import android.view.View;

import com.nornevan.jadooplus.dialog2.AppDialog;
import com.nornevan.jadooplus.dialog2.NetworkReceiver;
import com.nornevan.jadooplus.dialog2.PlaybackState;

class LogoutClickListener implements View.OnClickListener {
	final NornevanTVActivity activity;

	LogoutClickListener(NornevanTVActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		if (NetworkReceiver.networkAvailable) {
			activity.messageDialog = AppDialog.getInstance(activity);
			activity.messageDialog.showLogoutDialog();
			activity.messageDialog.firstButton.setOnClickListener(new DialogResetListener(this));

		} else {
			activity.messageDialog = AppDialog.getInstance(PlaybackState.activity);
			activity.messageDialog.showWithButton((String) activity.getResources().getText(R.string.connection_failed_message), "Ok");
		}
	}
}
