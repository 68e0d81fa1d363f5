/*
 * Runs on the UI thread when the four-hour session timer set for a live-type token expires, and
 * sends event 90 with the timeout text to the listener if one is set.
 */
package com.nornevan.jadooplus.player.core.fragment;

import com.nornevan.jadooplus.R;
import com.nornevan.jadooplus.dialog2.PlaybackState;

class SessionTimeoutRunnable implements Runnable {

	
	final SessionTimeoutTask timerTask;

	/**
	 * Constructor
	 */
	SessionTimeoutRunnable(SessionTimeoutTask timerTask) {
		this.timerTask = timerTask;
	}
		
	@Override
	public void run() {
		
		if (timerTask.fragment.listener != null) {
			timerTask.fragment.listener.onPlayerEvent(90, (String) PlaybackState.activity.getResources().getText(R.string.player_timeout_error));
		}
	}
}
