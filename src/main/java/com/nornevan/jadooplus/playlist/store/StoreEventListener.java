/*
 * Continues PlaylistStore's load walk after each parsed entry. onSuccess appends the item, and
 * both onSuccess and onFailure advance index and call loadNext. Any other message leaves the walk
 * stopped.
 */
package com.nornevan.jadooplus.playlist.store;

import com.nornevan.jadooplus.b.listener.CallbackListener;
import com.nornevan.jadooplus.tier.model.BaseItem;

final class StoreEventListener implements CallbackListener {
    @Override
    public void onCallback(String message, Object... args) {
        if (message.equalsIgnoreCase("onSuccess")) {
            PlaylistStore.addItem((BaseItem) args[0]);
            PlaylistStore.index++;
            PlaylistStore.loadNext();
        } else if (message.equalsIgnoreCase("onFailure")) {
            PlaylistStore.index++;
            PlaylistStore.loadNext();
        }
    }
}
