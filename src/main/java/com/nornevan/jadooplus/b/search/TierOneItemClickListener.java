/*
 * Handles taps in `Tier1Fragment`'s list. With the network up, a tap on a row other than
 * `selectedIndex2` whose category passes `DeviceUtils.isCategoryType` becomes the new selection:
 * "Tier1 Item Selected" is sent with the item and the adapter redraws. Offline, tapping another
 * row shows the connection-lost dialog. Tapping the current row does nothing in either case.
 */
package com.nornevan.jadooplus.b.search;

import android.view.View;
import android.widget.AdapterView;

import com.nornevan.jadooplus.R;
import com.nornevan.jadooplus.tier.model.BaseItem;
import com.nornevan.jadooplus.dialog2.AppDialog;
import com.nornevan.jadooplus.dialog2.DeviceUtils;
import com.nornevan.jadooplus.dialog2.NetworkReceiver;

class TierOneItemClickListener implements AdapterView.OnItemClickListener {
    final Tier1Fragment outer;

    TierOneItemClickListener(Tier1Fragment outer) {
        this.outer = outer;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, final int position, long l) {
        if(NetworkReceiver.networkAvailable) {
            if (outer.selectedIndex2 != position) {
                // A null category is skipped before `isCategoryType` is asked.
                if (((BaseItem) outer.items.get(position)).getCategory() != null && DeviceUtils.isCategoryType(((BaseItem) outer.items.get(position)).getCategory())) {
                    outer.selectedIndex2 = position;

                    final BaseItem item = (BaseItem) outer.items.get(position);
                    outer.callback.onEvent("Tier1 Item Selected", item);
                    outer.adapter.notifyDataSetChanged();

                }
            }
        } else {
            if(outer.selectedIndex2 != position) {
                AppDialog.getInstance(outer.context).showWithButton(outer.context.getString(R.string.connection_lost_message), "OK");
            }
        }
    }
}
