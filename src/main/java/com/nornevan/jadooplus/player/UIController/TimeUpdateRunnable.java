package com.nornevan.jadooplus.player.UIController;

class TimeUpdateRunnable implements Runnable {
	final TimeUpdateTask task;
	
	/**
	 * Creates a new instance of {@link TimeUpdateRunnable}.
	 * @param t - Reference to {@link TimeUpdateTask} which instantiates this.
	 */
	TimeUpdateRunnable(TimeUpdateTask t) {
		this.task = t;
	}

	@Override
	public void run() {
		// Runs on the UI thread, once per second while the time timer is active.
		task.controller.refreshTime();
	}

}
