/*
 * Button handler that FavoriteTierFragment.selectItem attaches for labeled, non-blocking
 * favorites. It dismisses the popup and starts the item through the fragment's playbackController,
 * using the fragment's autoPlay flag and selectedIndex together with the playable list built in
 * selectItem.
 */
package com.nornevan.jadooplus.dialog;

import android.view.View;

import com.nornevan.jadooplus.cache3.CacheManager;
import com.nornevan.jadooplus.dialog2.AppDialog;
import com.nornevan.jadooplus.tier.model.BaseItem;

import java.util.ArrayList;

class PlayItemClickListener implements View.OnClickListener {

    final FavoriteTierFragment fragment;
    final AppDialog dialog;
    final BaseItem item;
    /**
     * The filtered list from selectItem. The item's index in it and its size go to startPlayback,
     * and indexOf gives -1 when the item is not in the list.
     */
    final ArrayList list;

    PlayItemClickListener(FavoriteTierFragment favoriteTierFragment,
                          AppDialog appDialog, BaseItem item,
                          ArrayList list) {
        this.fragment = favoriteTierFragment;
        this.dialog = appDialog;
        this.item = item;
        this.list = list;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        // The "youtube" branch and the other branch pass the same arguments to startPlayback.
        if (item.getCategory().equalsIgnoreCase("youtube")) {
            fragment.playbackController.startPlayback(
                    item,
                    fragment.autoPlay,true,CacheManager.appName,list,
                    null,
                    list.indexOf(item),
                    new int[]{fragment.selectedIndex,list.size()}
            );
        } else {
            fragment.playbackController.startPlayback(
                    item,
                    fragment.autoPlay,true,CacheManager.appName,list,
                    null,
                    list.indexOf(item),
                    new int[]{fragment.selectedIndex,list.size()}
            );
        }
    }
}
