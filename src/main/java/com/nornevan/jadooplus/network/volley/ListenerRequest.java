/*
 * A Volley request whose result is the raw NetworkResponse, handed to the success listener without
 * parsing the body. Errors go to the Volley error listener given to the superclass.
 */
package com.nornevan.jadooplus.network.volley;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;

public class ListenerRequest extends Request {

    private final Response.Listener listener;

    public ListenerRequest(int method, String url, Response.Listener listener, Response.ErrorListener errorListener) {
        super(method, url, errorListener);
        this.listener = listener;
    }

    @Override
    protected Response parseNetworkResponse(NetworkResponse networkResponse) {
        // The cache headers are parsed so that, when caching is on, Volley's cache can store and
        // expire the response according to the server's headers.
        return Response.success(networkResponse, HttpHeaderParser.parseCacheHeaders(networkResponse));
    }

    protected void notifyListener(NetworkResponse networkResponse) {
        listener.onResponse(networkResponse);
    }

    /**
     * The result is cast to NetworkResponse, so any other type delivered here throws ClassCastException.
     */
    @Override
    protected void deliverResponse(Object result) {
        notifyListener((NetworkResponse)result);
    }

}
