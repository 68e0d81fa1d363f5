/*
 * Turns a tap on a category grid cell into an onCategorySelected event carrying the BaseItem at
 * that position, or shows the connection-lost dialog when offline.
 */
package com.nornevan.jadooplus.b.search;

import android.view.View;
import android.widget.AdapterView;

import com.nornevan.jadooplus.R;
import com.nornevan.jadooplus.dialog2.AppDialog;
import com.nornevan.jadooplus.dialog2.NetworkReceiver;
import com.nornevan.jadooplus.tier.model.BaseItem;

class CategoryItemClickListener implements AdapterView.OnItemClickListener {

    final MainPageFragment mainFragment;

    CategoryItemClickListener(MainPageFragment mainFragment) {
        this.mainFragment = mainFragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long itemId) {
        // Position must be a valid index into categories even offline, because the lookup comes
        // before the network check.
        BaseItem item = (BaseItem) mainFragment.categories.get(position);
        if (NetworkReceiver.networkAvailable) {
            // The grid stops taking focus before the event goes out;
            // MainPageFragment.refreshList(true) makes it focusable again.
            mainFragment.gridView.setFocusable(false);
            mainFragment.gridView.setFocusableInTouchMode(false);
            mainFragment.listener.onEvent("onCategorySelected", item);
        } else {
            AppDialog.getInstance(mainFragment.context).showWithButton(mainFragment.context.getString(R.string.connection_lost_message), "OK");
        }
    }
}
