/*
 * Forwards a click on the previous button to PlaybackBar.onPrevClicked; the clicked view is not
 * used.
 */
package com.nornevan.jadooplus.player.UIController.controlbar;

import android.view.View;

class PrevClickListener implements View.OnClickListener {
    final PlaybackBar owner;

    PrevClickListener(PlaybackBar owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        owner.onPrevClicked();
    }
}
