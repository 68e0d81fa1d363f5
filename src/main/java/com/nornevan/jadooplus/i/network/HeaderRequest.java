package com.nornevan.jadooplus.i.network;

import com.a.a.a.j;
import com.a.a.m;
import com.a.a.o;
import com.a.a.u;
import com.a.a.v;
import com.a.a.w;
import com.nornevan.jadooplus.dialog2.DeviceUtils;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class HeaderRequest extends o {

    private final w listener;
    private boolean noCache = false;
    private boolean verbose = false;

    /**
     * noCache adds an extra header; verbose is stored but changes no header.
     */
    public HeaderRequest(int requestMethod, String requestUrl, w callback, v errorListener, boolean noCache, boolean verbose) {
        super(requestMethod, requestUrl, errorListener);
        listener = callback;
        this.noCache = noCache;
        this.verbose = verbose;
    }

    @Override
    protected u a(m response) {
        return u.a(response, j.a(response));
    }

    protected void deliverCachedResponse(m response) {
        listener.a(response);
    }

    @Override
    protected void b(Object response) {
        deliverCachedResponse((m )response);
    }

    @Override
    public Map i() {
        // The parent map may be null or the immutable Collections.emptyMap(), so a fresh HashMap
        // is used before anything is put.
        Map headers = super.i();

        if (headers == null || headers.equals(Collections.emptyMap())) {
            headers = new HashMap();
        }

        // Set on every request, replacing any User-Agent the parent map already held.
        headers.put("User-Agent", DeviceUtils.getAppIdentifier());

        if (noCache) {
            headers.put("no-cache", "no-cache");
        }

        if (verbose) {
        }

        return headers;
    }
}
