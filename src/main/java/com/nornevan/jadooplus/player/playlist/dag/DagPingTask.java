/*
 * Sends one GET to the given URL with a one second timeout in the background and then, unless
 * cancelled, fires event 219 on the resolver's listener. Errors are only printed, so the event
 * follows a failed ping as well as a successful one.
 */
package com.nornevan.jadooplus.player.playlist.dag;

import android.os.AsyncTask;

import java.io.IOException;
import java.net.URISyntaxException;

class DagPingTask extends AsyncTask<String, Void, Void>
{
	final DagResolver controller;

	DagPingTask(DagResolver controller)
	{
		this.controller = controller;
	}

	@Override
	protected Void doInBackground(String... params)
	{
		try
		{
			DagHttp.ping(params[0], 1000);
		} catch (URISyntaxException | IOException error)
		{
			error.printStackTrace();
		}
		
		return null;
	}
	
	@Override
	protected void onPostExecute(final Void result)
	{
		onPingDone(result);
	}
	
	protected void onPingDone(final Void result)
	{
		// Notify result
		if (!isCancelled())
		{
			controller.listener.onEvent(219);
		}
	}
}
