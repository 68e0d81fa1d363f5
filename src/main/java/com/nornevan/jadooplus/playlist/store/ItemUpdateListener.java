/*
 * Update button for the non-M3U prompt: it dismisses PlaylistStore's dialog, replaces the stored
 * entry through PlaylistStore.update, then sends itemUpdated to the callback that save set before
 * showing the prompt.
 */
package com.nornevan.jadooplus.playlist.store;

import android.view.View;

import com.nornevan.jadooplus.tier.model.BaseItem;

final class ItemUpdateListener implements View.OnClickListener {
    final String url;
    final String name;
    final BaseItem item;

    ItemUpdateListener(BaseItem item, String url, String name) {
        this.url = url;
        this.name = name;
        this.item = item;
    }

    public void onClick(View v) {
        PlaylistStore.dialog.dismiss();

        PlaylistStore.update(item, url, name);

        if (PlaylistStore.callback != null)
            PlaylistStore.callback.onMessage("itemUpdated");
    }
}
