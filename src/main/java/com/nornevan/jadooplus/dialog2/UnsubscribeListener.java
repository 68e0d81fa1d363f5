package com.nornevan.jadooplus.dialog2;

import android.view.View;

/**
 * Unsubscribe of the play-or-unsubscribe dialog. Sends the unsubscribe request; on success the item
 * is reported as unsubscribed.
 */
class UnsubscribeListener implements View.OnClickListener {

    final PlaybackController controller;
    final AppDialog dialog;

    UnsubscribeListener(PlaybackController playbackController, AppDialog appDialog) {
        controller = playbackController;
        dialog = appDialog;
    }

    @Override
    public void onClick(View arg0) {
        dialog.dismiss();
        controller.requestSubscription(controller.currentItem.getTitle(), "unsubscribe", 1);
    }
}
