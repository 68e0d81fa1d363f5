/*
 * Downloads and parses a DAG playlist off the main thread, then hands DagResolver.onPlaylistResult
 * either the list of tracks or a String error text, which the resolver tells apart by type. A
 * network failure maps to dag_error_message, while bad XML or an empty playlist maps to
 * dag_retrieve_error_message.
 */
package com.nornevan.jadooplus.player.playlist.dag;

import android.content.Context;
import android.os.AsyncTask;

import com.nornevan.jadooplus.R;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParserException;

public class DagFetchTask extends AsyncTask<Void, Void, Object>
{
	private String url = null, uuid = null;
	private ArrayList entries = null;
	private Object listener = null;
	private Context context;

	public DagFetchTask(Object listener, Context context, String url, String uuid)
	{
		this.listener = listener;
		this.uuid = uuid;
		this.context = context;
		this.url = url;
	}

	private Object fetchPlaylist(Void... params)
	{
		try
		{
			InputStream entries = DagHttp.openStream(url, uuid);
			DagPlaylistParser parser = new DagPlaylistParser();
			this.entries = parser.parse(entries);

			// An empty playlist is reported as a retrieval error
			if (this.entries.size() == 0)
				return (String) context.getText(R.string.dag_retrieve_error_message);

		} catch (IOException error)
		{
			error.printStackTrace();
			return (String) context.getText(R.string.dag_error_message);
		} catch (XmlPullParserException error)
		{
			error.printStackTrace();
			return (String) context.getText(R.string.dag_retrieve_error_message);
		}

		// Outside the try block this name refers to the field, so the parsed list is what gets
		// returned.
		return entries;
	}

	@Override
	protected Object doInBackground(Void... params)
	{
		return fetchPlaylist(params);
	}

	@Override
	protected void onPostExecute(final Object result)
	{
		// Notify result
		if (!isCancelled())
		{
			// Results of a cancelled task, and listeners of any other type, are dropped.
			if (listener instanceof DagResolver)
				((DagResolver) listener).onPlaylistResult(result);
		}
	}
}
