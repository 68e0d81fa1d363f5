package com.nornevan.jadooplus.player.UIController.controlbar.ChannelsList;

/**
 * Told which channel of a ZoomingRecyclerView was chosen.
 */
public interface ZoomingItemListener {
    void onChannelSelected(int position);
}
