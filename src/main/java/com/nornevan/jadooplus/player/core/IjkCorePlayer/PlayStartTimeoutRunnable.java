/*
 * Runs on the UI thread when the start timer expires. If the fragment still has a callback, it
 * reports event 90 with the player_timeout_error text from PlaybackState.activity's resources.
 */
package com.nornevan.jadooplus.player.core.IjkCorePlayer;

import com.nornevan.jadooplus.R;
import com.nornevan.jadooplus.dialog2.PlaybackState;

class PlayStartTimeoutRunnable implements Runnable {
	final PlayStartTimeoutTask task;

	PlayStartTimeoutRunnable(PlayStartTimeoutTask task) {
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
