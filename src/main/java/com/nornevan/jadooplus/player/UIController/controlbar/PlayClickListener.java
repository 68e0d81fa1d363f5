/*
 * Forwards a click on the play button to PlaybackBar.onPlayPauseClicked; the clicked view is not
 * used.
 */
package com.nornevan.jadooplus.player.UIController.controlbar;

import android.view.View;

class PlayClickListener implements View.OnClickListener {
    final PlaybackBar owner;

    PlayClickListener(PlaybackBar owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        owner.onPlayPauseClicked();
    }
}
