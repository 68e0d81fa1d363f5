/*
 * Handles a click on an entry in a tier dialog: it dismisses the dialog, then starts playback
 * through the fragment's playback controller with the fragment's item list, tag and selected
 * index. The category of the selected item decides which item plays and what position data goes
 * with it.
 */
package com.nornevan.jadooplus.dialog;

import android.view.View;

import com.nornevan.jadooplus.cache3.CacheManager;
import com.nornevan.jadooplus.dialog2.AppDialog;
import com.nornevan.jadooplus.tier.model.BaseItem;

import java.util.ArrayList;

class TierClickListener implements View.OnClickListener {
    final Tier2Fragment fragment;
    final AppDialog dialog;
    final int position;

    TierClickListener(Tier2Fragment tier2Fragment, AppDialog appDialog, int i) {
        fragment = tier2Fragment;
        dialog = appDialog;
        position = i;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
        // The category comes from the item at selectedIndex, not from the clicked position, so the
        // clicked position matters only on the youtube path.
        if (((BaseItem) fragment.items.get(fragment.selectedIndex)).getCategory().equalsIgnoreCase("youtube")) {
            // YouTube items open the clicked entry without position info
            BaseItem clickedItem = (BaseItem) fragment.items.get(position);
            boolean active = fragment.updateFlag;
            ArrayList items = fragment.items;
            String sourceTag = fragment.itemTag;
            int selectedIndex = fragment.selectedIndex;
            // updateFlag is passed negated, and the third flag is fixed at false on this path.
            fragment.playbackController.startPlayback(clickedItem, !active, false, CacheManager.appName, items, sourceTag, selectedIndex,
                    new int[0]);
        } else {
            // Otherwise the selected item plays whichever entry was clicked, stateFlag is passed
            // through, and the array holds selectedIndex and the item count, for example {2, 10}
            // for the third of ten items.
            BaseItem selectedItem = (BaseItem) fragment.items.get(fragment.selectedIndex);
            boolean active = fragment.updateFlag;
            boolean ready = fragment.stateFlag;
            ArrayList items = fragment.items;
            String sourceTag = fragment.itemTag;
            int selectedIndex = fragment.selectedIndex;
            fragment.playbackController.startPlayback(selectedItem, !active, ready, CacheManager.appName, items, sourceTag, selectedIndex,
                    new int[]{fragment.selectedIndex, fragment.items.size()});
        }
    }
}
