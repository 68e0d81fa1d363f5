package com.nornevan.jadooplus.dialog2;

import android.view.View;

/**
 * Yes of the subscribe dialog. Sends the subscribe request for the current channel; the item's
 * state flips on success.
 */
class SubscribeListener implements View.OnClickListener {

    final PlaybackController controller;
    final AppDialog dialog;

    SubscribeListener(PlaybackController playbackController, AppDialog appDialog) {
        controller = playbackController;
        dialog = appDialog;
    }

    @Override
    public void onClick(View arg0) {
        dialog.dismiss();
        controller.requestSubscription(controller.currentItem.getTitle(), "subscribe", 2);
    }
}
