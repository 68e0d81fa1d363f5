/*
 * Volley request whose result is the raw NetworkResponse rather than a parsed body.
 * parseNetworkResponse wraps the response together with cache metadata taken from its headers.
 * Volley later hands it to deliverResponse, which passes it through deliverCachedResponse to the
 * listener given at construction. getHeaders adds an app User-Agent and, when noCache is set,
 * headers asking servers and proxies not to serve cached content.
 */
package com.nornevan.jadooplus.i.network;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.nornevan.jadooplus.dialog2.DeviceUtils;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class HeaderRequest extends Request {

    private final Response.Listener listener;
    private boolean noCache = false;
    private boolean verbose = false;

    public HeaderRequest(int requestMethod, String requestUrl, Response.Listener callback, Response.ErrorListener errorListener, boolean noCache, boolean verbose) {
        super(requestMethod, requestUrl, errorListener);
        listener = callback;
        this.noCache = noCache;
        this.verbose = verbose;
    }

    @Override
    protected Response parseNetworkResponse(NetworkResponse response) {
        return Response.success(response, HttpHeaderParser.parseCacheHeaders(response));
    }

    /**
     * Called only from deliverResponse here; the listener gets the status, headers and body bytes
     * untouched.
     */
    protected void deliverCachedResponse(NetworkResponse response) {
        listener.onResponse(response);
    }

    @Override
    protected void deliverResponse(Object response) {
        deliverCachedResponse((NetworkResponse )response);
    }

    @Override
    public Map getHeaders() throws AuthFailureError {
        Map headers = super.getHeaders();

        // Volley's default header map is an immutable empty map, so any empty result is swapped
        // for a HashMap before put is called.
        if (headers == null || headers.equals(Collections.emptyMap())) {
            headers = new HashMap();
        }

        headers.put("User-Agent", DeviceUtils.getAppIdentifier());

        if (noCache) {
            headers.put("no-cache", "no-cache");
            headers.put("Cache-Control", "no-cache");
        }

        if (verbose) {
        }

        return headers;
    }
}
