/*
 * Resolves a playlist link into tracks for the player. prepare picks a path from the URL: an empty
 * URL reports event 21; a DAG URL first runs an IP lookup whose success signs the URL with the
 * stored group, key and signature; any other URL goes out as a session request whose response,
 * handled by DagCallback, must itself be a DAG URL. Both DAG paths end in startFetch, which runs a
 * DagFetchTask under a timeout, and onPlaylistResult then sends event 88 with the tracks or 218
 * with an error text.
 */
package com.nornevan.jadooplus.player.playlist.dag;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;

import com.nornevan.jadooplus.R;
import com.nornevan.jadooplus.dialog2.AppConfig;
import com.nornevan.jadooplus.dialog2.DeviceUtils;
import com.nornevan.jadooplus.dialog2.RemoteRequest;
import com.nornevan.jadooplus.player.crypto.UrlTokenizer;
import com.nornevan.jadooplus.player.iplookup.IpListener;
import com.nornevan.jadooplus.player.iplookup.IpLookup;
import com.nornevan.jadooplus.player.loader.PlaybackItem;
import com.nornevan.jadooplus.request.RequestController;
import com.nornevan.jadooplus.request.RequestFlags;
import com.nornevan.jadooplus.i.callback.EventCallback;

import java.util.ArrayList;

public class DagResolver extends PlaybackItem implements IpListener
{
	private RequestController fetchRequest = null;
	private ArrayList entries = null;
	/**
	 * Package-private so DagCallback can store the URL it resolved.
	 */
	String  resolvedUrl = null;
	private DagFetchTask fetchTask = null;
	private DagPingTask parseTask;
	private Handler handler;
	private Runnable timeoutTask;
	private IpLookup playerHelper = null;

	public DagResolver(Context context)
	{
		super(context);
	}

	private EventCallback callback = new DagCallback(DagResolver.this);
	

	@Override
	public void setParams(String groupId, String keyId, String signature) {
		this.groupId = groupId;
		this.keyId = keyId;
		this.signature = signature;
	}

	public void startPing(String url)
	{
		if (parseTask != null)
		{
			if (parseTask.getStatus() == AsyncTask.Status.RUNNING)
				parseTask.cancel(true);
			parseTask = null;
		}

		parseTask = new DagPingTask(this);
		// From API 11 the thread pool executor lets this run alongside other AsyncTasks instead of
		// queueing behind them.
		if (Build.VERSION.SDK_INT >= 11)
			parseTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[] { url });
		else
			parseTask.execute(new String[] { url });
	}

	private void sendError(Object... args)
	{
		if (listener != null)
			listener.onEvent(21, args);
	}

	/**
	 * Called by DagTimeoutTask before it reports the timeout, so a running fetch that finishes
	 * later is dropped by its isCancelled check.
	 */
	final void cancelTasks()
	{
		if (fetchTask != null)
		{
			if (fetchTask.getStatus() == AsyncTask.Status.RUNNING)
				fetchTask.cancel(true);
			fetchTask = null;
		}

		if (handler != null)
		{
			handler.removeCallbacks(timeoutTask);
			handler = null;
		}
	}

	private void notifyResolved()
	{
		// Uses the values stored by setParams, so those are expected before prepare.
		resolvedUrl = UrlTokenizer.tokenizeUrl(url, groupId, keyId, signature);
		 
		startFetch(resolvedUrl);
	}
	
	void onPlaylistResult(Object data)
	{
		// A result arrived, so the pending timeout must not fire and report an error afterwards.
		if (handler != null)
		{
			handler.removeCallbacks(timeoutTask);
			handler = null;
		}
	
		if (data instanceof String)
		{
			// Any String here is an error text, from the fetch task or from the timeout.
			RemoteRequest.sendReport("0x26020", "Player", "");
			if(listener != null)
				listener.onEvent(218, (String)data);

		} else if (data instanceof ArrayList)
		{
			if (listener != null)
			{
				// Entries are kept only while a listener is attached.
				entries = (ArrayList) data;
				listener.onEvent(88, entries);
			}
		}
	}

	public void startFetch(String url)
	{
		if (fetchTask != null)
		{
			if (fetchTask.getStatus() == AsyncTask.Status.RUNNING)
				fetchTask.cancel(true);
			fetchTask = null;
		}

		// The device UUID goes out as a header; when none could be stored it is null and the
		// header is left out.
		fetchTask = new DagFetchTask(this, context, url, DagUuidStore.getUuid(context));
		if (android.os.Build.VERSION.SDK_INT >= 11)
				fetchTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		else
			fetchTask.execute();

		// Cancel operation if it didn't complete in 30 seconds
		if (handler != null)
		{
			handler.removeCallbacks(timeoutTask);
			handler = null;
		}

		// The Handler binds to the calling thread's Looper, so startFetch must run on a thread
		// that has one.
		handler = new Handler();
		handler.postDelayed(timeoutTask = new DagTimeoutTask(DagResolver.this), 30000);
	}

	@Override
	public void onStatus(int status)
	{
		// Fires event 216 whatever the status value.
		listener.onEvent(216);
	}

	@Override
	public void onIpEvent(String event, Object... values)
	{
		if (event.equalsIgnoreCase("onSuccess"))
		{

			notifyResolved();
		}else if ( event.equalsIgnoreCase( "onFailure" ) )
		{
			sendError( values );
		}
	}
	
	@Override
	public void prepare() 
	{
		if ( url == null || url.isEmpty() || url.trim().isEmpty() )
		{
			if(listener != null)
				listener.onEvent(21, -1, context.getString(R.string.empty_link_error));

		}else if ( DagHttp.isDagUrl(url) )
		{
			playerHelper = IpLookup.getInstance();
			playerHelper.requestIp( context );
			playerHelper.setListener( this );
		}else
		{
			if(fetchRequest == null)
				fetchRequest = new RequestController();

			// The tag toString() lets release cancel this exact request later.
			fetchRequest.request(context, DeviceUtils.buildUrl(url, -1, AppConfig.userId, AppConfig.sessionId,
					DeviceUtils.getUuid(), null), 5, 0,
					callback, toString(), RequestFlags.DEFAULT | RequestFlags.WITH_SESSION, new Object[]{extra});

		}
	}
	
	@Override
	public void release()
	{
		// The listener is dropped first, so callbacks that still arrive and check for it deliver
		// nothing.
		context = null;
		callback = null;
		listener = null;

		if (fetchRequest != null) 
		{
			fetchRequest.cancel(toString());
			fetchRequest = null;
		}

		if (entries != null)
		{
			entries.clear();
			entries = null;
		}

		resolvedUrl = null;

		if (handler != null)
		{
			handler.removeCallbacks(timeoutTask);
			handler = null;
		}

		if (fetchTask != null)
		{
			fetchTask.cancel(true);
			fetchTask = null;
		}
		
		if (parseTask != null)
		{
			parseTask.cancel(true);
			parseTask = null;
		}
		
		if( playerHelper != null)
		{
			playerHelper.destroy();
			playerHelper = null;
		}
		
		timeoutTask = null;
	}
}
