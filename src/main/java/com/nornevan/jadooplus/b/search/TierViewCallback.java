/*
 * Turns `ListAdapter`'s string events into calls to `BaseTierFragment`'s hooks, so subclass
 * overrides run. Argument order differs by event: "setTag" sends (view, position), while "setData"
 * sends (position, view). Other events are ignored.
 */
package com.nornevan.jadooplus.b.search;

import android.view.View;

import com.nornevan.jadooplus.b.listener.StatusListener;

class TierViewCallback implements StatusListener {
    final BaseTierFragment fragment;

    TierViewCallback(BaseTierFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onStatus(String event, Object... params) {
        if (event.equalsIgnoreCase("setTag")) {
            View view = (View) params[0];
            int position = (Integer) params[1];

            // The position is passed as the `type` argument.
            fragment.createHolder(view, position);
        } else if (event.equalsIgnoreCase("useTag")) {
            View view = (View) params[0];

            fragment.bindHolder(view);
        } else if (event.equalsIgnoreCase("setData")) {
            int position = (Integer) params[0];
            View view = (View) params[1];

            fragment.onBindItem(position, view);
        } else if (event.equalsIgnoreCase("requestItems")) {
            int count = (Integer) params[0];

            // The single Integer parameter is passed on as `startIndex`.
            fragment.onItemsRequested(count);
        }
    }
}
