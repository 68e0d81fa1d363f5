/*
 * Receives the add-by-URL panel's events for ControlFragment. Every recognised event removes the
 * panel and clears its field, and the two success events also ask the control fragment's own
 * listener to refresh the grid.
 */
package com.nornevan.jadooplus.b.search;

import com.nornevan.jadooplus.b.listener.EventListener;

class AddByUrlFragmentListener implements EventListener {

    final ControlFragment controlFragment;

    AddByUrlFragmentListener(ControlFragment controlFragment) {
        this.controlFragment = controlFragment;
    }

    @Override
    public void onEvent(String request, Object... params) {
        if (request.equalsIgnoreCase("closeDialog")) {
            controlFragment.hideFragment(controlFragment.addByUrlFragment);
            controlFragment.addByUrlFragment = null;
        } else if (request.equalsIgnoreCase("onSuccessFullyAdded")) {
            controlFragment.hideFragment(controlFragment.addByUrlFragment);
            controlFragment.addByUrlFragment = null;
            controlFragment.listener.onEvent("updateGridFragment");
        } else if (request.equalsIgnoreCase("onSuccessFullyItemUpdate")) {
            controlFragment.hideFragment(controlFragment.addByUrlFragment);
            controlFragment.addByUrlFragment = null;
            // The extra true argument is the only difference from the add case; the receiving
            // listener decides what it means.
            controlFragment.listener.onEvent("updateGridFragment", true);
        }
    }
}
