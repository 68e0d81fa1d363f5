/*
 * Lets the UI follow cast metadata, player state, receiver readiness and device selection.
 */
package com.nornevan.jadooplus.cast;

public interface CastUiListener
{    
    void onMetadataChanged();
    void onPlayerStateChanged(int playerState);
    void onReceiverReady();
    void onRouterSelected();
}
