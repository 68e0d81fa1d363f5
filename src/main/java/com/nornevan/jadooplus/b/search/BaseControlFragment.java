/*
 * Base for control fragments: attach must run before subclasses use context or listener,
 * handleBackPressed reports back as unhandled by default, and dismissDialog does nothing unless
 * overridden.
 */
package com.nornevan.jadooplus.b.search;

import android.content.Context;
import android.support.v4.app.Fragment;

import com.nornevan.jadooplus.b.listener.EventListener;

public class BaseControlFragment extends Fragment {

    protected Context context;

    protected EventListener listener;

    public void attach(Context context, EventListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public boolean handleBackPressed() {
        return false;
    }

    public void dismissDialog() {

    }
}
