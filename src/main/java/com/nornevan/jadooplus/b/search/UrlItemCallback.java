/*
 * Same string-event protocol as `TierViewCallback`, but for `AddByUrlFragment`'s suggestion rows;
 * "requestItems" is not handled.
 */
package com.nornevan.jadooplus.b.search;

import android.view.View;

import com.nornevan.jadooplus.b.listener.StatusListener;

class UrlItemCallback implements StatusListener {
    final AddByUrlFragment parent;

    UrlItemCallback(AddByUrlFragment parent) {
        this.parent = parent;
    }

    @Override
    public void onStatus(String event, Object... params) {
        if (event.equalsIgnoreCase("setTag")) {

            View view = (View) params[0];
            int position = (Integer) params[1];

            // The position is passed as the `type` argument.
            parent.createHolder(view, position);
        } else if (event.equalsIgnoreCase("useTag")) {

            View view = (View) params[0];
            parent.bindHolder(view);
        } else if (event.equalsIgnoreCase("setData")) {

            int position = (Integer) params[0];
            View view = (View) params[1];

            parent.bindSuggestion(position, view);
        }
    }
}
