package com.nornevan.jadooplus.player.UIController;

import com.nornevan.jadooplus.NornevanTVActivity;

import java.util.TimerTask;

/**
 * Fires once on the Timer thread after uiHideDelay. The hide itself is posted to the UI thread.
 */
class HideUiTask extends TimerTask {
	final PlayerUiController controller;
	
	/**
	 * Creates a new instance of {@link HideUiTask}.
	 * @param c - Reference to {@link PlayerUiController} which instantiates this.
	 */
	HideUiTask(PlayerUiController c) {
		this.controller = c;
	}

	@Override
	public void run() {
		((NornevanTVActivity) controller.context)
				.runOnUiThread(new HideUiRunnable(HideUiTask.this));
	}

}
