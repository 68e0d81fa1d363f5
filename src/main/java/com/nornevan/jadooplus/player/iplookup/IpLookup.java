/*
 * Fetches the connection's public IP details over HTTP through a lazily created singleton. Its
 * context sits in a static field so retry() can restart the request. Results reach onEvent, which
 * routes them to handleSuccess or handleFailure. A failure is retried up to twice before the
 * listener hears of it, and error code 203 ends the attempt silently. destroy() cancels the
 * pending request and clears the singleton.
 */
package com.nornevan.jadooplus.player.iplookup;

import android.content.Context;

import com.nornevan.jadooplus.cache.ThirdPartyUrlCache;
import com.nornevan.jadooplus.category.view.ContentController;
import com.nornevan.jadooplus.b.parser.ItemParser;
import com.nornevan.jadooplus.i.callback.EventCallback;
import com.nornevan.jadooplus.request.RequestController;
import com.nornevan.jadooplus.request.RequestFlags;
import com.nornevan.jadooplus.dialog2.Logger;
import com.nornevan.jadooplus.dialog2.PlaybackAction;
import com.nornevan.jadooplus.dialog2.PlaybackController;

public class IpLookup implements EventCallback
{
	private static IpLookup instance;
	private static Context context;
	private IpListener listener;
	private RequestController ipRequest;
	private boolean ipLoaded;
	/**
	 * Counts automatic retries after the first failed request; it is reset on success, on the
	 * final failure, on a 203 code and by retry().
	 */
	private int retryCount;
	
	public static IpLookup getInstance()
	{
		if (instance == null)
		{
			instance = new IpLookup();
		}
		return instance;
	}
	
	public static void retry()
	{
		if(Logger.enabled&&Logger.mode== PlaybackAction.PLAY_BACK)
		{
			Logger.log(IpLookup.class.getSimpleName(), "Retrying to load IP.");
		}
		
		if(instance != null && context != null)
		{
			instance.retryCount = 0;
			instance.ipLoaded = false;
			instance.requestIp(context);
		}
	}
	
	/**
	 * Joins four strings from other classes in a fixed order; RsaKeyDecryptor appends this result
	 * as one piece of its key text, so the order must stay the same.
	 */
	public static String buildIdentifier()
	{
		StringBuilder authIdentifier = new StringBuilder();
		authIdentifier.append(ContentController.getDecodedValue());
		authIdentifier.append(ThirdPartyUrlCache.getKeyString());
		authIdentifier.append(ItemParser.getTemplate());
		authIdentifier.append(PlaybackController.getAuthKey());
		return authIdentifier.toString();
	}
	
	public void requestIp(Context context)
	{
		IpLookup.context = context;
		// Once an IP has loaded, further calls do nothing until retry() or a failure clears
		// ipLoaded.
		if (!ipLoaded)
		{
			if(Logger.enabled&&Logger.mode== PlaybackAction.PLAY_BACK)
			{
				Logger.log(getClass().getSimpleName(), "Requesting IP.");
			}
			// Any earlier request made under the same tag, toString(), is cancelled before it is
			// replaced.
			if (ipRequest != null)
			{
				ipRequest.cancel(toString());
				ipRequest = null;
			}
			ipRequest = new RequestController();
			ipRequest.request(IpLookup.context, "http://ip-api.com/json", 25, 0, this, toString(), RequestFlags.DEFAULT, new Object[]
			{ null });
		}
	}
	
	public void setListener(IpListener listener)
	{
		this.listener = listener;
	}
	
	@Override
	public void onEvent(String event, Object... params)
	{
		if(Logger.enabled&&Logger.mode== PlaybackAction.PLAY_BACK)
		{
			Logger.log(getClass().getSimpleName(), "Event : " + event);
		}
		
		if (event.equalsIgnoreCase("onSuccess"))
		{
			handleSuccess(params);
		}
		else if (event.equalsIgnoreCase("onFailure"))
		{
			handleFailure(params);
		}
	}
	
	public void handleSuccess(Object... params)
	{
		ipLoaded = true;
		retryCount = 0;
		
		if(Logger.enabled&&Logger.mode== PlaybackAction.PLAY_BACK)
		{
			Logger.log(getClass().getSimpleName(), "IP : " + params[0]);
		}
		if(listener!=null)
		{
			listener.onIpEvent("onSuccess", params);
		}
	}
	
	public void handleFailure(Object... params)
	{
		ipLoaded = false;
		
		int errorCode = -1;
		// The code is read only when at least two parameters are present, and params[0] must then
		// be an Integer.
		if(params!= null && params.length > 1)
		{
			errorCode = (Integer)params[0];
		}
		
		// a 203 status stops retrying without notifying the listener
		if(errorCode == 203)
		{
			retryCount = 0;
		}
		else
		{
			// With a limit of 2, the first request and two retries are made; the third failure
			// resets the counter and reports onFailure to the listener.
			if (retryCount < 2)
			{
				if (ipRequest != null)
				{
					ipRequest.cancel(toString());
					ipRequest = null;
				}
				retryCount++;
				ipRequest = new RequestController();
				ipRequest = new RequestController();
				ipRequest.request(context, "http://ip-api.com/json", 25, 0, this, toString(), RequestFlags.DEFAULT, new Object[]
				{ null });
			}
			else
			{
				retryCount = 0;
				if(listener != null)
				{
					listener.onIpEvent("onFailure", params);
				}
			}
		}
	}
	
	public void destroy()
	{
		if(Logger.enabled&&Logger.mode== PlaybackAction.PLAY_BACK)
		{
			Logger.log(getClass().getSimpleName(), "Destroyed.");
		}
		
		// Clearing the static instance and context makes later retry() calls do nothing until
		// getInstance() and requestIp run again.
		instance = null;
		context = null;
		listener = null;
		if (ipRequest != null)
		{
			ipRequest.cancel(toString());
			ipRequest = null;
		}
		ipLoaded = false;
		retryCount = 0;
	}
}
