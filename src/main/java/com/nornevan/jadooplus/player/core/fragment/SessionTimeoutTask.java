/*
 * Timer task that onPrepared schedules for live-type tokens. Its run posts a
 * SessionTimeoutRunnable to the host activity's UI thread, since the Timer calls it on a
 * background thread.
 */
package com.nornevan.jadooplus.player.core.fragment;

import com.nornevan.jadooplus.NornevanTVActivity;

import java.util.TimerTask;

class SessionTimeoutTask extends TimerTask {

	final VideoPlayerFragment fragment;


	/**
	 * Constructor
	 */
	SessionTimeoutTask(VideoPlayerFragment fragment) {
		this.fragment = fragment;
	}

	/**
	 * Requires hostActivity to still be a NornevanTVActivity.
	 */
	@Override
	public void run() {
		((NornevanTVActivity) fragment.hostActivity).runOnUiThread(new SessionTimeoutRunnable(this));				
	}
}
