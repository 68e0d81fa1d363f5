/*
 * Opens the search panel when the network flag is set: a new SearchFragment gets the context and
 * searchListener and is added to the shared container after the container is made visible.
 * Offline, the connection-lost message is shown only when a dialog is held.
 */
package com.nornevan.jadooplus.b.search;

import android.view.View;

import com.nornevan.jadooplus.NornevanTVActivity;
import com.nornevan.jadooplus.R;
import com.nornevan.jadooplus.dialog2.NetworkReceiver;

class SearchClickListener implements View.OnClickListener {

    final ControlFragment controlFragment;

    SearchClickListener(ControlFragment controlFragment) {
        this.controlFragment = controlFragment;
    }

    @Override
    public void onClick(View view) {
        if (NetworkReceiver.networkAvailable) {
            // The field is overwritten on each click, so later events and back presses act on the
            // newest panel.
            controlFragment.searchFragment = new SearchFragment();
            controlFragment.searchFragment.initialize(controlFragment.context, controlFragment.searchListener);
            controlFragment.fragmentContainer.setVisibility(View.VISIBLE);
            ((NornevanTVActivity) controlFragment.context).getSupportFragmentManager()
                    .beginTransaction()
                    .add(R.id.controlCustomFragmentContainer, controlFragment.searchFragment, "searchFragment")
                    .commit();
        } else if (controlFragment.dialog != null) {
            controlFragment.dialog.showWithButton(controlFragment.context.getString(R.string.connection_lost_message), "OK");
        }
    }
}
