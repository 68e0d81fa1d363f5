package com.nornevan.jadooplus.player.UIController;

import com.nornevan.jadooplus.NornevanTVActivity;
import com.nornevan.jadooplus.dialog2.DeviceUtils;

class HideUiRunnable implements Runnable {
	final HideUiTask task;
	
	/**
	 * Creates a new instance of {@link HideUiRunnable}.
	 * @param t - Reference to {@link HideUiTask} which instantiates this.
	 */
	HideUiRunnable(HideUiTask t) {
		this.task = t;
	}

	@Override
	public void run() {
		task.controller.hideUi();
		// Immersive mode is skipped while minimized, so hiding a minimized player's controls
		// leaves the system UI as it was.
		if (!task.controller.minimized)
			DeviceUtils.enterImmersiveMode((NornevanTVActivity) task.controller.context);
	}
}
