/*
 * Receives the result of the fetch started in `AddByUrlFragment.submitUrl`. On "onSuccess", params
 * must be a `BaseItem` and two Strings; they go to `PlaylistStore.save` together with the
 * fragment's `urlEventListener`, which later shows the added or updated message.
 */
package com.nornevan.jadooplus.b.search;

import com.nornevan.jadooplus.tier.model.BaseItem;
import com.nornevan.jadooplus.b.listener.CallbackListener;
import com.nornevan.jadooplus.playlist.store.PlaylistStore;
import com.nornevan.jadooplus.dialog2.LoadingIndicator;

class UrlLoadCallback implements CallbackListener {
    final AddByUrlFragment parent;

    UrlLoadCallback(AddByUrlFragment parent) {
        this.parent = parent;
    }

    @Override
    public void onCallback(String event, Object... params) {
        // Runs for every event, including unknown ones, so the indicator from `submitUrl` never
        // stays on.
        LoadingIndicator.getInstance(parent.context).hide();

        if (event.equalsIgnoreCase("onSuccess")) {

            BaseItem item = (BaseItem) params[0];
            String xmlloc = (String) params[1];
            String inputUrl = (String) params[2];

            PlaylistStore.save(item, xmlloc, inputUrl, parent.urlEventListener);
        } else if (event.equalsIgnoreCase("onFailure")) {

            // No dialog appears once `onDestroyView` has nulled `progressDialog`;
            // `DismissClickListener2` closes it on OK.
            if (parent.progressDialog != null) {
                parent.progressDialog.showWithButton("Failed to load/add, check url and xml and please try again.", "OK");
                parent.progressDialog.thirdButton.setOnClickListener(new DismissClickListener2(this));
            }
        }
    }
}
