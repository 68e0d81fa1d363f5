package com.nornevan.jadooplus.player.UIController;

import com.nornevan.jadooplus.NornevanTVActivity;

import java.util.TimerTask;

/**
 * Fires on the Timer thread and hands the time refresh to the UI thread of the NornevanTVActivity
 * context.
 */
class TimeUpdateTask extends TimerTask {
	final PlayerUiController controller;
	
	/**
	 * Creates a new instance of {@link TimeUpdateTask}.
	 * @param c - Reference to {@link PlayerUiController} which instantiates this.
	 */
	TimeUpdateTask(PlayerUiController c) {
		this.controller = c;
	}

	@Override
	public void run() {
		((NornevanTVActivity) controller.context)
				.runOnUiThread(new TimeUpdateRunnable(TimeUpdateTask.this));
	}

}
