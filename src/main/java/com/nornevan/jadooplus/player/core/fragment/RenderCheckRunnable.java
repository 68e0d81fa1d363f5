/*
 * Runs on the UI thread one minute after onPrepared. Only when the fragment's rendering flag is
 * still false does it send event 90 with the render error text to the listener.
 */
package com.nornevan.jadooplus.player.core.fragment;

import com.nornevan.jadooplus.R;
import com.nornevan.jadooplus.dialog2.PlaybackState;

class RenderCheckRunnable implements Runnable {

	final RenderCheckTask timerTask;

	/**
	 * Constructor
	 */
	RenderCheckRunnable(RenderCheckTask timerTask) {
		this.timerTask = timerTask;
	}
		
	@Override
	public void run() {
		
		if (!timerTask.fragment.rendering) {
			if (timerTask.fragment.listener != null) {
				timerTask.fragment.listener.onPlayerEvent(90, (String) PlaybackState.activity.getResources().getText(R.string.player_render_error));
			}				
		}
	}
}
