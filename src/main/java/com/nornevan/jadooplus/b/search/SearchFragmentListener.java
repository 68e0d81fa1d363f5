/*
 * Handles search panel events for ControlFragment: every recognised event removes the panel and
 * clears its field, and only the two success events refresh the grid.
 */
package com.nornevan.jadooplus.b.search;

import com.nornevan.jadooplus.b.listener.EventListener;

class SearchFragmentListener implements EventListener {

    final ControlFragment controlFragment;

    SearchFragmentListener(ControlFragment controlFragment) {
        this.controlFragment = controlFragment;
    }

    @Override
    public void onEvent(String request, Object... params) {
        // All these events close the panel; names are matched case-insensitively and other events
        // are ignored. An empty result list (noItemToShow) closes it like closeDialog.
        if (request.equalsIgnoreCase("closeDialog") || request.equalsIgnoreCase("noItemToShow")) {
            controlFragment.hideFragment(controlFragment.searchFragment);
            controlFragment.searchFragment = null;
        } else if (request.equalsIgnoreCase("onSuccessFullyAdded")) {
            controlFragment.hideFragment(controlFragment.searchFragment);
            controlFragment.searchFragment = null;
            controlFragment.listener.onEvent("updateGridFragment");
        } else if (request.equalsIgnoreCase("onSuccessFullyItemUpdate")) {
            controlFragment.hideFragment(controlFragment.searchFragment);
            controlFragment.searchFragment = null;
            // Adds true to the refresh event for an update; the add case sends no argument, so the
            // receiver can tell the two apart.
            controlFragment.listener.onEvent("updateGridFragment", true);
        }
    }
}
