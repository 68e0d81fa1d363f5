package com.nornevan.jadooplus.b.search;

import com.nornevan.jadooplus.listeners.RequestHandler;

/**
 * Routes named requests from the browse view to its dialog or its grid.
 */
class CategoryEventListener implements RequestHandler {

    final BrowseFragment filterView;

    CategoryEventListener(BrowseFragment filterView) {
        this.filterView = filterView;
    }

    @Override
    public void onRequest(String event, Object... params) {
        if (event.equalsIgnoreCase("Category Selected")) {
            // Passes the same event name and params on unchanged.
            filterView.dialog.onEvent(event, params);
        } else if(event.equalsIgnoreCase("onPlayerStop")){
            // Puts the grid back on savedPosition when playback stops.
            filterView.gridView.setSelection(filterView.savedPosition);
            filterView.gridView.requestFocus();
        }
    }

    @Override
    public Object[] invokeRequest(String event, Object... params) {
        // Returns an empty array, never null.
        return new Object[0];
    }
}
