/*
 * Forwards cast manager events to its CastButtonItem: receiver ready starts the cast, a selected
 * route goes to the owner's callback, and metadata and player state changes are ignored.
 */
package com.nornevan.jadooplus.player.UIController.infobar;

import com.nornevan.jadooplus.cast.CastUiListener;

class CastListener implements CastUiListener {
    final CastButtonItem owner;

    CastListener(CastButtonItem owner) {
        this.owner = owner;
    }

    @Override
    public void onMetadataChanged() {
    }

    @Override
    public void onPlayerStateChanged(int PlayerState) {
    }

    @Override
    public void onReceiverReady() {
        this.owner.startCasting();
    }

    @Override
    public void onRouterSelected() {
        if (this.owner.callback != null) {
            this.owner.callback.onRouterSelected();
        }
    }
}
