/*
 * Issues Volley GET requests through the shared VolleyManager queue, keeping its settings and the
 * last request in static fields that every caller shares. getInstance() clears the URL, request
 * and queue whenever a different Context object is passed. execute() then fetches the queue for
 * the current context and queues a request with the given listeners, tag and cache flag.
 */
package com.nornevan.jadooplus.network.volley;

import android.content.Context;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Response;

public class ApiClient {
	private static  VolleyManager queue = null;
	private static ResponseCallback callback = null;
	private static ListenerRequest request = null;
	private static Context context=null;
	private static String requestUrl = null;
	private static boolean shouldCache = true;
	private static int timeoutMs = 2500;
	private static int maxRetries = 1;
	private static ApiClient instance;
	public static ApiClient getInstance(Context context){
		
		// The comparison is by reference, so an equal but distinct Context object still triggers
		// reset().
		if(!(context==ApiClient.context))
		{
			reset();
		}
		ApiClient.context = context;
		if(instance == null){
			instance = new ApiClient();
		}
		return instance;
	}
	public static void reset(){
		context=null;
		requestUrl=null;
		request=null;
		queue=null;
	}
	private void sendRequest(String url, String tag,Response.Listener listener,Response.ErrorListener errorListener){
		// 0 is the GET method
		ApiClient.request = new ListenerRequest(0, url, listener, errorListener);
		if(tag != null){
			ApiClient.request.setTag((Object) tag);
		}
		// Volley grows the timeout by the multiplier on each retry: 2500 ms for the first attempt,
		// then 5000 ms for the single retry.
		ApiClient.request.setRetryPolicy(new DefaultRetryPolicy(timeoutMs, maxRetries, 1f));
		ApiClient.request.setShouldCache(shouldCache);
		queue.addRequest(ApiClient.request);
	}
	private void setShouldCache(boolean shouldCache){
		ApiClient.shouldCache = shouldCache;
	}
	/**
	 * If no execute has run since the last reset, the queue is fetched for the current context.
	 */
	public void cancelRequest(String tag){
		if(queue == null){
			queue = VolleyManager.getInstance(context);
		}
		queue.cancelRequests(tag);
	}

	public void execute(String url,boolean cache, String tag,Response.Listener listener, Response.ErrorListener errorListener){
		// A null URL queues nothing and is reported only if a callback is set.
		if(url==null){
			if(callback != null){
				ApiClient.this.callback.onResult("Inavlid Request Url");
			}
		}else{
			ApiClient.requestUrl=url;
			ApiClient.this.setShouldCache(cache);
			queue = VolleyManager.getInstance(context);
			sendRequest(ApiClient.requestUrl, tag,listener,errorListener);
		}
	}

}
