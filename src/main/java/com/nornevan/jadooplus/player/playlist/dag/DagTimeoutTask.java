/*
 * Runs 30 seconds after startFetch if no result has arrived by then: it stops the fetch and
 * reports dag_error_message through the normal result path.
 */
package com.nornevan.jadooplus.player.playlist.dag;

import com.nornevan.jadooplus.R;

class DagTimeoutTask implements Runnable
{
	final DagResolver controller;

	DagTimeoutTask(DagResolver controller)
	{
		this.controller = controller;
	}

	@Override
	public void run()
	{
		controller.cancelTasks();
		controller.onPlaylistResult(controller.context.getText(R.string.dag_error_message));
	}
}
