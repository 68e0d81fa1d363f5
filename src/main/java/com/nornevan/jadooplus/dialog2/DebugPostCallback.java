/*
 * Handles named result events from a debug post. On "onSuccess" it hides the loading indicator and
 * shows a one-button success dialog, whose button is wired to PostSuccessClickListener. On
 * "OnFailure" it forwards "OnDebugPostFailure" to the logger's listener. Both checks ignore case,
 * and other messages are ignored.
 */
package com.nornevan.jadooplus.dialog2;

import com.nornevan.jadooplus.R;
import com.nornevan.jadooplus.i.callback.NamedEventCallback;

final class DebugPostCallback implements NamedEventCallback {

	@Override
	public void onNamedEvent(String message, Object... params) {
		if(message.equalsIgnoreCase("onSuccess")) {
			LoadingIndicator.getInstance(PlaybackState.activity).hide();
			
			AppDialog successDialog = AppDialog.getInstance(PlaybackState.activity);
			successDialog.showWithButton((String) PlaybackState.activity.getResources().getText(R.string.debug_post_success), (String) PlaybackState.activity.getResources().getText(R.string.close_button));
			// The dialog is a shared instance, so the third button's listener is replaced on every
			// success.
			successDialog.thirdButton.setOnClickListener(new PostSuccessClickListener(this, successDialog));
		}
		else if(message.equalsIgnoreCase("OnFailure")) {
			Logger.debugListener.onNamedEvent("OnDebugPostFailure");
		}
	}

}
