/*
 * Runs on the UI thread when a live session's four-hour timer fires. If the fragment still has a
 * callback, it reports event 90 with the same player_timeout_error text that the start timeout
 * uses.
 */
package com.nornevan.jadooplus.player.core.IjkCorePlayer;

import com.nornevan.jadooplus.R;
import com.nornevan.jadooplus.dialog2.PlaybackState;

class SessionTimeoutRunnable implements Runnable {
	final SessionTimeoutTask task;

	SessionTimeoutRunnable(SessionTimeoutTask task) {
		this.task = task;
	}

	@Override
	public void run() {
		if (task.fragment.callback != null) {
			task.fragment.callback
					.onPlayerEvent(
							90,
							(String) PlaybackState.activity
									.getResources()
									.getText(
											R.string.player_timeout_error));
		}
	}

}
