/*
 * Reacts to load status for a BrowseFragment: a loaded batch triggers loadNext, a failure shows
 * the no-content message, and setCurrentLoadedItems records the loaded count.
 */
package com.nornevan.jadooplus.b.search;

import android.view.View;

import com.nornevan.jadooplus.listeners.EventSink;

class LoadStatusListener implements EventSink {

    final BrowseFragment filterView;

    LoadStatusListener(BrowseFragment filterView) {
        this.filterView = filterView;
    }

    @Override
    public void dispatch(String event, Object... params) {
        if (event.equalsIgnoreCase("OnItemsLoaded")) {
            filterView.loadNext();
        } else if (event.equalsIgnoreCase("OnFailure")) {
            filterView.noContentMsg.setVisibility(View.VISIBLE);
        } else if(event.equalsIgnoreCase("setCurrentLoadedItems")){
            // params[0] must be an Integer; anything else fails the cast.
            filterView.loadedCount = (int) params[0];
        }
    }
}
