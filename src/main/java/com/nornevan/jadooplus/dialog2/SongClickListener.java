/*
 * Thumbnail click handler: sends OnYTSongClicked with a copy of the dialog's current songs and
 * this thumbnail's position within its batch.
 */
package com.nornevan.jadooplus.dialog2;

import android.view.View;

class SongClickListener implements View.OnClickListener {
    final FlixInfoDialog owner;
    final int position;

    SongClickListener(FlixInfoDialog dialog, int position) {
        this.owner = dialog;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        owner.eventDispatcher.onNotify("OnYTSongClicked", owner.getSongs(), position);
    }
}
