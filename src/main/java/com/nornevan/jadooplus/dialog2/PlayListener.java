/*
 * Click listener for the Play button of the prompts built in
 * PlaybackController.showPlayOrUnsubscribeDialog. It dismisses the dialog, sends the controller's
 * stored playlist, position, title, category and flags to playerListener as code 300, and then
 * requests playback through notifyPlayRequested, using the package-private fields that
 * startPlayback filled in.
 */
package com.nornevan.jadooplus.dialog2;

import android.view.View;

class PlayListener implements View.OnClickListener {

    final PlaybackController controller;
    final AppDialog dialog;

    PlayListener(PlaybackController playbackController, AppDialog appDialog) {
        controller = playbackController;
        dialog = appDialog;
    }

    @Override
    public void onClick(View arg0) {
        dialog.dismiss();

        if (controller.playerListener != null)
            controller.playerListener.onResponse(
                    300, controller.playlistItems,
                    controller.playlistPosition,
                    controller.title, controller.category,
                    controller.startPlaying, controller.repeatMode);
        controller.notifyPlayRequested();
    }
}
