/*
 * Entry point that turns a URL into a queued Volley HeaderRequest. All state is static and shared
 * by every caller. getInstance records the Context and clears the URL, last request and queue when
 * a different Context object arrives. loadUrl stores the URL and cache mode, fetches the queue for
 * that Context and enqueues the request, and cancelRequests removes queued requests by tag.
 * getInstance must run before loadUrl so that the queue is looked up with a Context.
 */
package com.nornevan.jadooplus.i.network;

import android.content.Context;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Response;
import com.nornevan.jadooplus.i.callback.ArgsCallback;

public class RequestManager {

    private static RequestManager instance = null;
    private static Context context = null;
    private static RequestQueueManager queueManager = null;
    private static String url = null;
    private static boolean shouldCache = true;
    private static HeaderRequest request = null;
    private static ArgsCallback callback = null;

    private static int timeoutMs = 2500;
    private static int maxRetries = 1;

    public static RequestManager getInstance(Context appContext) {
        // Contexts are compared by reference: passing a new Context object, even for the same app,
        // clears url, request and queueManager. The instance, cache mode and retry settings
        // survive.
        if (appContext != context) {
            reset();
        }

        context = appContext;

        if (instance == null) {
            instance = new RequestManager();
        }

        return instance;
    }

    public static void reset() {
        context = null;
        url = null;
        request = null;
        queueManager = null;
    }

    /**
     * Only 0 and 1 change the flag; any other mode keeps the previous setting, which starts as
     * true.
     */
    private void setShouldCache(int mode) {
        if (mode == 0) {
            shouldCache = false;
        } else if (mode == 1) {
            shouldCache = true;
        }
    }

    private void enqueueRequest(String url, String tag, Response.Listener callback, Response.ErrorListener errorListener, boolean noCache, boolean verbose) {
        // 0 is the GET request method
        request = new HeaderRequest(0, url, callback, errorListener, noCache, verbose);
        if (tag != null) {
            request.setTag((Object) tag);
        }
        // Each attempt gets 2500 ms and there is one retry; with multiplier 1.0 Volley doubles the
        // timeout, so the retry gets 5000 ms.
        request.setRetryPolicy(new DefaultRetryPolicy(timeoutMs, maxRetries, 1.0f));
        request.setShouldCache(shouldCache);
        queueManager.addToRequestQueue(request);
    }

    /**
     * Looks up the queue for the current Context if loadUrl has not set it since the last reset().
     */
    public void cancelRequests(String tag) {
        if (queueManager == null) {
            if (context == null) {
                return;
            }
            queueManager = RequestQueueManager.getInstance(context);
        }
        queueManager.cancelAll(tag);
    }

    public void loadUrl(String url, int shouldCache, String tag, Response.Listener callback, Response.ErrorListener errorListener, boolean noCache, boolean verbose) {
        if (url != null){
            this.url = url;
            setShouldCache(shouldCache);
            queueManager = RequestQueueManager.getInstance(context);
            enqueueRequest(this.url, tag, callback, errorListener, noCache, verbose);
        } else {
            if (RequestManager.callback != null) {
                RequestManager.callback.onArgs("Inavlid Request Url");
            }
        }
    }
}
