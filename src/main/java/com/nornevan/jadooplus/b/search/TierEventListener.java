/*
 * Receives requests from the `PlaybackController` that `TierFragment.onStart` creates with this
 * handler, and routes them to the fragment or its callback. Unknown events are ignored.
 */
package com.nornevan.jadooplus.b.search;

import com.nornevan.jadooplus.listeners.RequestHandler;

class TierEventListener implements RequestHandler {
    final TierFragment fragment;

    TierEventListener(TierFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRequest(String event, Object... options) {
        if (event.equalsIgnoreCase("UpdateFavorites")) {
            // "UpdateFavorites" expects four String options, in the order title, category, path,
            // source.
            fragment.updateBookmarkState((String) options[0], (String) options[1], (String) options[2], (String) options[3]);
        } else if (event.equalsIgnoreCase("onPlayerStopped")) {
            // This event and "onCategorySelection" are forwarded unchanged, and only when a
            // callback is set.
            if (fragment.callback != null) {
                fragment.callback.onEvent(event, options);
            }
        } else if (event.equalsIgnoreCase("onCategorySelection")) {
            if (fragment.callback != null) {
                fragment.callback.onEvent(event, options);
            }
        }
    }

    @Override
    public Object[] invokeRequest(String event, Object... options) {
        // Always returns an empty array.
        return new Object[0];
    }
}
