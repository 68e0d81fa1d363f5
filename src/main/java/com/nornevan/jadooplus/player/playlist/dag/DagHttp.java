/*
 * Static HTTP helpers for the DAG flow: openStream opens a GET stream with a 10 second read and 15
 * second connect timeout, tagged with the device UUID when one is given; ping sends a GET and
 * ignores the response; isDagUrl decides whether a URL takes the DAG path.
 */
package com.nornevan.jadooplus.player.playlist.dag;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;

import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;

public class DagHttp
{
	public static InputStream openStream(String url, String uuid) throws IOException
	{
		HttpURLConnection conn = null;

		URL url2open = new URL(url);
		conn = (HttpURLConnection) url2open.openConnection();
		conn.setReadTimeout(10000); // Milliseconds
		conn.setConnectTimeout(15000); // Milliseconds
		conn.setRequestMethod("GET");
		conn.setDoInput(true);

		// Attach DAG UUID header if have one
		if (uuid != null)
			conn.setRequestProperty("X-VIDILLION-UUID", uuid);

		// Start the query
		conn.connect();
		// The caller owns the returned stream; DagPlaylistParser.parse closes it when done.
		return conn.getInputStream();
	}

	public static void ping(String url, int timeout) throws URISyntaxException, IOException
	{
		BasicHttpParams params;
		HttpClient client;
		HttpGet pingPost;

		params = new BasicHttpParams();
		HttpConnectionParams.setConnectionTimeout(params, timeout);
		HttpConnectionParams.setSoTimeout(params, timeout);
		client = new DefaultHttpClient(params);
		try
		{
			pingPost = new HttpGet();
			pingPost.setURI(new URI(url));
			// The response is discarded; the call only throws on a bad URI or a network error
			// within the timeout.
			client.execute(pingPost);
		} finally
		{
			// Runs even when execute throws, so the client's connections are shut down in every
			// case.
			client.getConnectionManager().shutdown();
		}
	}

	// =============================================================================================
	// Checks whether URL is a DAG URL
	public static boolean isDagUrl(String url)
	{
		try
		{
			URL urlObj = new URL(url);
			if (!urlObj.getProtocol().equals("http") && !urlObj.getProtocol().equals("https"))
				return false;

			// The host must start with dag followed only by lowercase letters, digits or hyphens,
			// under one of the two listed .net domains; a malformed URL falls through to false.
			return (urlObj.getHost().matches("dag[\\-a-z0-9]*.(totalstream|total\\-stream).net"));
		} catch (MalformedURLException e)
		{
		}

		return false;
	}
}
