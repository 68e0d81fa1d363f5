/*
 * Routes the info dialog's named events, matched case-insensitively, onto the PlaybackController's
 * fields. Browsing rewrites playlistPosition, currentItem and currentItemId, and playing hands
 * those fields to the player listener before notifyPlayRequested. Events with any other name are
 * ignored.
 */
package com.nornevan.jadooplus.dialog2;

import com.nornevan.jadooplus.listeners.NotifyListener;
import com.nornevan.jadooplus.tier.model.BaseItem;

import java.util.List;

/**
 * Receives the Flix info dialog's actions. Previous/next show that item of the playlist; watch and
 * resume close the dialog and play the current item from the start or from its saved position; a
 * song plays the loaded song list from the tapped song.
 */
class PlayerCallback implements NotifyListener {

    final PlaybackController controller;

    PlayerCallback(PlaybackController playbackController) {
        controller = playbackController;
    }

    @Override
    public void onNotify(String event, Object... data) {
        if (event.equalsIgnoreCase("OnFlixPrevious") || event.equalsIgnoreCase("OnFlixNext")) {
            // data[0] must be an Integer index inside playlistItems. For example, OnFlixNext with
            // 3 makes playlistPosition 3 and currentItem playlistItems.get(3).
            int index = (Integer) data[0];
            controller.playlistPosition = index;
            controller.currentItem = (BaseItem) controller.playlistItems.get(index);
            // The item's title serves as its id, both for the resume check below and for the 308
            // response later.
            controller.currentItemId = controller.currentItem.getTitle();

            // Without a player listener the details are shown as not resumable.
            boolean isResumable = false;
            if (controller.playerListener != null)
                isResumable = controller.playerListener.isHandled(controller.currentItemId);

            controller.epgDialog.populateDetails(controller.currentItem, isResumable, index, true);
        } else if (event.equalsIgnoreCase("OnWatchButtonClick") || event.equalsIgnoreCase("OnResumeButtonClick")) {
            controller.epgDialog.dismiss();

            if (controller.playerListener != null) {
                // The three responses go in this order: 300 with the whole playlist and its
                // position, then 308 with the item id and whether resume was pressed, then 305
                // with true.
                controller.playerListener.onResponse(300,
                        controller.playlistItems, controller.playlistPosition, controller.title,
                        controller.category, controller.startPlaying, controller.repeatMode);
                controller.playerListener.onResponse(308, controller.currentItemId,
                        event.equalsIgnoreCase("OnResumeButtonClick"));
                controller.playerListener.onResponse(305, true);
            }
            // This runs even when no player listener is set, so a play request is signalled
            // without the playlist being handed over.
            controller.notifyPlayRequested();
        } else if (event.equalsIgnoreCase("OnYTSongClicked")) {
            controller.epgDialog.dismiss();

            // Here data[0] is the song list and data[1] the tapped position. Start-playing is
            // forced to true, and playlistPosition is left unchanged.
            if (controller.playerListener != null)
                controller.playerListener.onResponse(300,
                        (List) data[0], data[1], controller.title,
                        controller.category, true, controller.repeatMode);
            controller.notifyPlayRequested();
        }
    }
}
