/*
 * Routes requests for a BrowseFragment. Category selections go to its callback when one is set,
 * and a stop from either player restores the grid's selection and focus.
 */
package com.nornevan.jadooplus.b.search;

import com.nornevan.jadooplus.listeners.RequestHandler;

class CategoryEventListener implements RequestHandler {

    final BrowseFragment filterView;

    CategoryEventListener(BrowseFragment filterView) {
        this.filterView = filterView;
    }

    @Override
    public void onRequest(String event, Object... params) {
        // Event names are matched case-insensitively, and unknown events are ignored.
        if (event.equalsIgnoreCase("onCategorySelection")) {
            if (filterView.callback != null)
                filterView.callback.onEvent(event, params);
        } else if(event.equalsIgnoreCase("onYTPlayerStop") || event.equalsIgnoreCase("onPlayerStopped")){
            // Puts the grid back on the clicked position when playback stops.
            filterView.gridView.setSelection(filterView.selectedIndex);
            filterView.gridView.requestFocus();
        }
    }

    @Override
    public Object[] invokeRequest(String event, Object... params) {
        // Nothing is answered synchronously; callers always get an empty array.
        return new Object[0];
    }
}
