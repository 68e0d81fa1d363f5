/*
 * Starts playback of the tapped grid item. It first requires `AppConfig.initialized` and then
 * `NetworkReceiver.networkAvailable`, and shows an error dialog when either is false.
 */
package com.nornevan.jadooplus.b.search;

import android.view.View;
import android.widget.AdapterView;

import com.nornevan.jadooplus.R;
import com.nornevan.jadooplus.cache3.CacheManager;
import com.nornevan.jadooplus.tier.model.BaseItem;
import com.nornevan.jadooplus.player.channels.ChannelCache;
import com.nornevan.jadooplus.dialog2.AppConfig;
import com.nornevan.jadooplus.dialog2.AppDialog;
import com.nornevan.jadooplus.dialog2.NetworkReceiver;

import java.util.ArrayList;

class TierItemClickListener2 implements AdapterView.OnItemClickListener {
    final TierFragment parent;

    TierItemClickListener2(TierFragment parent) {
        this.parent = parent;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, final int position, long l) {
        if (AppConfig.initialized) {
            // Recorded before the network check, so `restoreSelection` returns to this row even
            // when offline.
            parent.selectedIndex = position;

            if (NetworkReceiver.networkAvailable) {

                final BaseItem item = (BaseItem) parent.items.get(position);
                if (parent.callback != null) {
                    // `ChannelCache` is cleared and refilled with this category's items, with
                    // "Item Clicked" sent in between, only when a callback is set.
                    ChannelCache.clearCaches();
                    parent.callback.onEvent("Item Clicked");
                    ChannelCache.putChannelsByKey(parent.categoryName, parent.items);
                }

                // The controller gets a copy, so later changes to `parent.items` do not alter the
                // list it plays from.
                ArrayList items = new ArrayList(parent.items);
                // The trailing array is {position, size}: tapping the third of 10 items passes {2,
                // 10}.
                parent.dataLoader.startPlayback(item, true, true, CacheManager.appName, items, parent.categoryName, position, new int[]{position, items.size()});

            } else {
                AppDialog.getInstance(parent.context).showWithButton(parent.context.getString(R.string.connection_lost_message), "OK");
            }
        } else {
            AppDialog.getInstance(parent.context).showWithButton(parent.context.getString(R.string.error_user_details_missing), "OK");
        }
    }
}
