/*
 * Reacts to channel-loading results for the controller. On failure it asks the UI to initialise
 * with no channels. On success it swaps in a fresh copy of the cached channel map and hands the UI
 * the list stored under the caller's key.
 */
package com.nornevan.jadooplus.player;

import com.nornevan.jadooplus.player.channels.ChannelCache;
import com.nornevan.jadooplus.player.channels.ChannelListener;

import java.util.ArrayList;

class PlayerSourceListener implements ChannelListener {
    final PlayerController owner;

    PlayerSourceListener(PlayerController owner) {
        this.owner = owner;
    }

    @Override
    public void onFailure() {
        if (owner.playerUi != null)
            owner.playerUi.initChannels(null, null, false);
    }

    @Override
    public void onSuccess(String caller) {
        // Without a core player, nothing happens and the held map is left untouched.
        if (owner.corePlayer == null) return;

        // Replace the held map with a fresh copy of the cached channels.
        if (owner.channelsByCategory != null) {
            owner.channelsByCategory.clear();
            owner.channelsByCategory = null;
        }
        owner.channelsByCategory = ChannelCache.copyChannelsByKey();

        // A missing or empty cache copy is treated exactly like a failure.
        if (owner.channelsByCategory == null || owner.channelsByCategory.isEmpty()) {
            onFailure();
            return;
        }

        ArrayList channels = (ArrayList) owner.channelsByCategory.get(caller);
        if (owner.playerUi != null)
            owner.playerUi.updateChannels(channels);
    }
}
