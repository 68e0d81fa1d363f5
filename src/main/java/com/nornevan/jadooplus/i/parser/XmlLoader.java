/*
 * Fetches a link over HTTP on a background AsyncTask and guards the load with a 30-second timeout.
 * load chooses the Cache-Control value and starts a ServerRequestTask for the link; fetch performs
 * the request, reads the whole body as UTF-8 and returns code, body and message.
 * PlaybackState.queue, locked on XmlLoader.class, holds links that answered 203 or 440, and the
 * next load of such a link with cache mode 1 bypasses cached copies.
 */
package com.nornevan.jadooplus.i.parser;

import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;

import com.nornevan.jadooplus.R;
import com.nornevan.jadooplus.dialog2.DeviceUtils;
import com.nornevan.jadooplus.dialog2.Logger;
import com.nornevan.jadooplus.dialog2.PlaybackAction;
import com.nornevan.jadooplus.dialog2.PlaybackState;
import com.nornevan.jadooplus.login.OauthUtils;
import com.nornevan.jadooplus.i.callback.NamedEventCallback;
import com.nornevan.jadooplus.request.RequestFlags;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.StringWriter;
import java.io.Writer;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.concurrent.RejectedExecutionException;

public class XmlLoader {
	NamedEventCallback listener = null;
	int responseCode = HttpURLConnection.HTTP_OK;
	String responseMessage="";
	private ServerRequestTask loadTask = null;
	private HttpURLConnection connection = null;
	
	/**
	 * Reads in 1024-char chunks until end of stream; closing the reader also closes the stream,
	 * even when reading fails.
	 */
	public static String readStream(InputStream in) throws IOException {
	    BufferedInputStream bi=new BufferedInputStream(in);
		Writer writer = new StringWriter();
	    InputStreamReader reader = new InputStreamReader(bi, "UTF-8");
	    try {
	        char[] buffer = new char[1024];
	        int n;
	        while ((n = reader.read(buffer)) != -1) {
	            writer.write(buffer, 0, n);
	        }
	    } finally {
	        reader.close();
	    }
	    return writer.toString();
	}
	 	
	 public String cacheControl="no-cache";
	 
	 private void setCacheMode(int mode){
		 switch(mode) {
			case 0: // always revalidate
				cacheControl="no-cache";
			break;
			case 1: // accept cached responses up to a day old
				cacheControl="max-stale=86400";
			break;
			case 2: // cached response counts as expired
				cacheControl="max-age=0";
			break;
			default:
				cacheControl="no-cache";
		 }
	 }
	 
	 /**
	  * Headers are added only when both access token and secret are set; a fresh timestamp and
	  * nonce go into both the signature and the headers.
	  */
	 private void addOAuthHeaders(HttpURLConnection connection, String link){
		String timestamp=OauthUtils.timestamp();
		String nonce=OauthUtils.randomNonce();
		if(OauthUtils.accessToken != null && OauthUtils.accessSecret != null) {
			String signature = OauthUtils.buildOauthSignature(OauthUtils.accessToken, OauthUtils.accessSecret, nonce, timestamp, link, "HEAD", "");
			connection.setRequestProperty("oauthConsumerKey", "YOUR_OAUTH_CONSUMER_KEY");
			connection.setRequestProperty("oauthSignature", signature);
			connection.setRequestProperty("oauthTimestamp", timestamp);
			connection.setRequestProperty("oauthNonce", nonce);
			connection.setRequestProperty("macId", DeviceUtils.getUuid());
		}
	}
	
	public void setListener(Object listener) {
		this.listener = (NamedEventCallback) listener;
	}
	
	Runnable timeoutRunnable = null;
	Handler handler = null;

	/**
	 * requestFlags is stored for the later fetch; any cacheMode other than 0, 1 or 2 falls back to
	 * no-cache.
	 */
	public void load(String link, int cacheMode, int requestFlags) {
		
		this.requestFlags = requestFlags;
		
		// links that were queued for retry are fetched bypassing the cache
		if(cacheMode == 1) {
			// Example: cacheMode 1 for a link in the retry list removes it there and sends
			// max-age=0 instead of max-stale.
			if(this.removeFromRetryList(link)) {
				setCacheMode(2);
			} else {
				setCacheMode(cacheMode);
			}
		} else setCacheMode(cacheMode);

		if(Logger.mode!=null && Logger.mode==PlaybackAction.VIEW_XML) Logger.log("xmltoJsonParser","Link:" + link);
		
		try {
			loadTask = new ServerRequestTask(this);
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
				loadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, link);
			else
				loadTask.execute(link);
			// A timeout pending from an earlier load is removed, so only the newest load can time
			// out.
			if (handler != null) {
				handler.removeCallbacks(timeoutRunnable);
				timeoutRunnable = null;
				handler = null;
			}

			// new Handler() binds to the calling thread's Looper, so load must run on a thread
			// that has one; the timeout fires there after 30000 ms.
			handler = new Handler();
			handler.postDelayed(timeoutRunnable = new LoadTimeoutTask(XmlLoader.this), 30000L);

		} catch (RejectedExecutionException e) {
			// Code -3 means the executor refused the task; no new timeout is scheduled.
			if (listener != null) listener.onNamedEvent("onFailure", -3,(String) PlaybackState.activity.getResources().getText(R.string.server_error_message));
		}
	}
	
	/**
	 * Returns false when no task is stored, for example after an earlier cancel; cancel(true) may
	 * interrupt the worker thread.
	 */
	public boolean cancel() {
		if(loadTask != null) {
			loadTask.cancel(true);
			loadTask=null;
			return true;
		} else {
			return false;
		}
	}
	
	  /**
	   * Matching is case-insensitive and only the first matching entry is removed; an empty list
	   * is set to null, and fetch recreates it when needed.
	   */
	  public boolean removeFromRetryList(String source) {

			boolean couldRemove = false;
			
			synchronized (XmlLoader.class) {
			if (PlaybackState.queue != null) {
				if (PlaybackState.queue.size() > 0) {
					int index = 0;
					boolean found = false;

					for (index = 0; index < PlaybackState.queue.size(); index++) {
						String item = (String) PlaybackState.queue.get(index);
						if (source.equalsIgnoreCase(item)) {
							found = true;
							break;
						}
					}

					if (found) {
						PlaybackState.queue.remove(index);
						couldRemove = true;
					}
				} else {
					PlaybackState.queue = null;
				}
			}
			}

			return couldRemove;

		}
	  
	  private int requestFlags = 0;
	  protected boolean logXml = false;
	  protected String responseBody = null;
	  Boolean forceRefresh = false;
	  
	  public Object[] fetch(String... args) throws IOException {
		 
		  responseBody = "";
			  URL url = new URL(args[0]);
			  connection = (HttpURLConnection) url.openConnection();
			  connection.addRequestProperty("User-Agent",DeviceUtils.getAppIdentifier());
			  connection.addRequestProperty("Cache-Control", cacheControl);
			  
			  // requestFlags is a bit mask; OAuth headers are added only when the OAUTH bit is
			  // set.
			  if((requestFlags & RequestFlags.OAUTH) > 0 ) addOAuthHeaders(connection, args[0]);
			  
			  connection.setConnectTimeout(15000);
			  connection.setReadTimeout(15000);
			  connection.setUseCaches(true);
			  try {
				  connection.connect();
				  responseCode = connection.getResponseCode();
				  responseMessage=connection.getResponseMessage();
			  } catch (IOException e) {
				  connection.disconnect();
				  throw e;
			  }
			  // remember links that must be refetched from the server next time
			  if(responseCode==HttpURLConnection.HTTP_NOT_AUTHORITATIVE || responseCode==440) {
				  synchronized (XmlLoader.class) {
					  if(PlaybackState.queue == null) PlaybackState.queue = new ArrayList<String>();
					  PlaybackState.queue.add(args[0]);
				  }
			  }
			  try {
				  // getInputStream throws IOException for status 400 and above, after a 440 link
				  // has already been queued; disconnect runs either way.
				  responseBody = readStream(new BufferedInputStream(connection.getInputStream()));
			  } finally {
				connection.disconnect();
			  }
			  connection = null;
			  if(logXml) Logger.log("xmltoJsonParser","XML: " + responseBody);
		  
		return new Object[]{responseCode, responseBody, responseMessage};
	  }


	}
