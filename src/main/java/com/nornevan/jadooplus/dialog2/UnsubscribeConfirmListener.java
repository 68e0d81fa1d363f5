package com.nornevan.jadooplus.dialog2;

import android.view.View;

/**
 * Yes of the unsubscribe dialog. Sends the unsubscribe request for the channel id; the item's state
 * flips on success.
 */
class UnsubscribeConfirmListener implements View.OnClickListener {

    final PlaybackController controller;
    final AppDialog dialog;
    final String id;

    UnsubscribeConfirmListener(PlaybackController playbackController, AppDialog appDialog, String id) {
        controller = playbackController;
        dialog = appDialog;
        this.id = id;
    }

    @Override
    public void onClick(View arg0) {
        dialog.dismiss();
        controller.requestSubscription(id, "unsubscribe", 2);
    }
}
