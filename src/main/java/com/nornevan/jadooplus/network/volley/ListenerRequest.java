package com.nornevan.jadooplus.network.volley;

import com.a.a.a.j;
import com.a.a.m;
import com.a.a.o;
import com.a.a.u;
import com.a.a.v;
import com.a.a.w;

public class ListenerRequest extends o {

    private final w listener;

    /**
     * notifyListener calls listener without a null check, so it must be non-null.
     */
    public ListenerRequest(int method, String url, w listener, v errorListener) {
        super(method, url, errorListener);
        this.listener = listener;
    }

    @Override
    protected u a(m networkResponse) {
        return u.a(networkResponse, j.a(networkResponse));
    }

    protected void notifyListener(m networkResponse) {
        listener.a(networkResponse);
    }

    /**
     * The result is cast to m, so any other type delivered here throws ClassCastException.
     */
    @Override
    protected void b(Object result) {
        notifyListener((m)result);
    }

}
