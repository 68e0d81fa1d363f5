/*
 * Runs on the UI thread once the 60-second load timer fires, and sends event 90 with the player
 * timeout text to the fragment's listener if one is set.
 */
package com.nornevan.jadooplus.player.core.fragment;

import com.nornevan.jadooplus.R;
import com.nornevan.jadooplus.dialog2.PlaybackState;

class LoadTimeoutRunnable implements Runnable {

	final LoadTimeoutTask timerTask;

	/**
	 * Constructor
	 */
	LoadTimeoutRunnable(LoadTimeoutTask timerTask) {
		this.timerTask = timerTask;
	}
		
	@Override
	public void run() {
		
		if (timerTask.fragment.listener != null) {
			timerTask.fragment.listener.onPlayerEvent(90, (String) PlaybackState.activity.getResources().getText(R.string.player_timeout_error));
		}
	}
}
