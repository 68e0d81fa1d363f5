/*
 * Timer task that VideoPlayerFragment.play schedules. When it fires on the Timer's background
 * thread, it posts a LoadTimeoutRunnable to the host activity's UI thread.
 */
package com.nornevan.jadooplus.player.core.fragment;

import com.nornevan.jadooplus.NornevanTVActivity;

import java.util.TimerTask;

class LoadTimeoutTask extends TimerTask {

	final VideoPlayerFragment fragment;

	/**
	 * Constructor
	 */
	LoadTimeoutTask(VideoPlayerFragment fragment) {
		this.fragment = fragment;
	}

	/**
	 * Requires hostActivity to still be a NornevanTVActivity.
	 */
	@Override
	public void run() {
		((NornevanTVActivity) fragment.hostActivity).runOnUiThread(new LoadTimeoutRunnable(this));				
	}
}
