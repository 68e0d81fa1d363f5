/*
 * Process-wide holder of a single Volley RequestQueue backed by a disk cache and a HurlStack
 * network. The first getInstance call fixes the Context and builds and starts the queue. Later
 * calls return the same object whatever Context they pass, and addToRequestQueue and cancelAll
 * both go through the lazily created queue.
 */
package com.nornevan.jadooplus.i.network;

import android.content.Context;

import com.android.volley.Cache;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.DiskBasedCache;
import com.android.volley.toolbox.HurlStack;

public class RequestQueueManager {
    private static RequestQueueManager instance;
    private RequestQueue requestQueue;
    private static Context appContext;
    private static Cache cache = null;

    private RequestQueueManager(Context context) {
        appContext = context;
        // 50 * 1024 * 1024 = 52,428,800 bytes of cache in the app's cache directory.
        cache = new DiskBasedCache(appContext.getCacheDir(), 50 * 1024 * 1024);
        requestQueue = getRequestQueue(cache);
    }

    public static synchronized RequestQueueManager getInstance(Context context) {
        if (instance == null) {
            instance = new RequestQueueManager(context);
        }
        return instance;
    }

    public RequestQueue getRequestQueue(Cache cache) {
        // The cache argument matters only when the queue is first built; once the queue exists it
        // is returned unchanged.
        if (requestQueue == null) {
            BasicNetwork a = new BasicNetwork(new HurlStack());
            requestQueue = new RequestQueue(cache, a);
            requestQueue.start();
        }

        return requestQueue;
    }

    public void addToRequestQueue(Request request) {
        getRequestQueue(cache).add(request);
    }

    /**
     * The callers build their tag with toString() on each call, so it is matched by value (Volley's
     * cancelAll(Object) matches by identity).
     */
    public void cancelAll(final String tag) {
        getRequestQueue(cache).cancelAll(new RequestQueue.RequestFilter() {
            @Override
            public boolean apply(Request<?> request) {
                return tag.equals(request.getTag());
            }
        });
    }
}
