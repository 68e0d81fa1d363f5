/*
 * Forwards a click on the next button to PlaybackBar.onNextClicked; the clicked view is not used.
 */
package com.nornevan.jadooplus.player.UIController.controlbar;

import android.view.View;

class NextClickListener implements View.OnClickListener {
    final PlaybackBar owner;

    NextClickListener(PlaybackBar owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        owner.onNextClicked();
    }
}
