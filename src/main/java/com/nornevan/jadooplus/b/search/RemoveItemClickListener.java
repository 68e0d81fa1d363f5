/*
 * Opens the remove-items panel: each click creates a new RemoveItemsFragment wired to
 * removeItemsListener, shows the shared container and adds the panel under the tag
 * removeItemsFragment. Unlike search and add-by-URL, no network check is made.
 */
package com.nornevan.jadooplus.b.search;

import android.view.View;

import com.nornevan.jadooplus.NornevanTVActivity;
import com.nornevan.jadooplus.R;

class RemoveItemClickListener implements View.OnClickListener {

    final ControlFragment controlFragment;

    RemoveItemClickListener(ControlFragment controlFragment) {
        this.controlFragment = controlFragment;
    }

    @Override
    public void onClick(View view) {
        controlFragment.removeItemsFragment = new RemoveItemsFragment();
        controlFragment.removeItemsFragment.setup(controlFragment.context, controlFragment.removeItemsListener);
        controlFragment.fragmentContainer.setVisibility(View.VISIBLE);
        ((NornevanTVActivity) controlFragment.context).getSupportFragmentManager()
                .beginTransaction()
                .add(R.id.controlCustomFragmentContainer, controlFragment.removeItemsFragment, "removeItemsFragment")
                .commit();
    }
}
