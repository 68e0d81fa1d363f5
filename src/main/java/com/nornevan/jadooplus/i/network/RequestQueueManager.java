package com.nornevan.jadooplus.i.network;

import android.content.Context;

import com.a.a.a.d;
import com.a.a.a.l;
import com.a.a.o;
import com.a.a.r;

/**
 * Process-wide singleton; the first Context passed is kept and later ones are ignored.
 */
public class RequestQueueManager {
    private static RequestQueueManager instance;
    private r requestQueue;
    private static Context appContext;
    private static com.a.a.b cache = null;

    private RequestQueueManager(Context context) {
        appContext = context;
        // The size argument works out to 50 * 1024 * 1024 = 52,428,800.
        cache = new d(appContext.getCacheDir(), 50 * 1024 * 1024);
        requestQueue = getRequestQueue(cache);
    }

    public static synchronized RequestQueueManager getInstance(Context context) {
        if (instance == null) {
            instance = new RequestQueueManager(context);
        }
        return instance;
    }

    public r getRequestQueue(com.a.a.b cache) {
        // Built only once; later calls ignore the cache argument and return the same queue.
        if (requestQueue == null) {
            com.a.a.a.a a = new com.a.a.a.a(new l());
            requestQueue = new r(cache, a);
            requestQueue.a();
        }

        return requestQueue;
    }

    public void addToRequestQueue(o request) {
        getRequestQueue(cache).a(request);
    }

    public void cancelAll(String tag) {
        getRequestQueue(cache).a(tag);
    }
}
