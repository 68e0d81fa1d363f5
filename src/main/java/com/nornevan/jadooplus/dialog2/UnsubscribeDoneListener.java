/*
 * Listener on the OK button of the success dialog: when castState is 1 and an activity handler
 * exists, it sends onMyChannelItemUnsubscribe; in every case it then dismisses the dialog.
 */
package com.nornevan.jadooplus.dialog2;

import android.view.View;

class UnsubscribeDoneListener implements View.OnClickListener {

    final PlaybackController controller;
    final AppDialog dialog;

    UnsubscribeDoneListener(PlaybackController playbackController, AppDialog appDialog) {
        controller = playbackController;
        dialog = appDialog;
    }

    @Override
    public void onClick(View arg0) {
        if (PlaybackState.castState == 1 && controller.eventListener != null) {
            controller.eventListener.onRequest("onMyChannelItemUnsubscribe");
        }
        dialog.dismiss();
    }
}
