/*
 * Previous-arrow click handler: cancels any pending song request, moves currentIndex back but not
 * below 0, and notifies OnFlixPrevious with the result.
 */
package com.nornevan.jadooplus.dialog2;

import android.view.View;

class PreviousItemListener implements View.OnClickListener {
    final FlixInfoDialog owner;
    final FlixInfoDialog dialog;

    PreviousItemListener(FlixInfoDialog owner, FlixInfoDialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        if (owner.asyncRequest != null) {
            owner.asyncRequest.cancel(dialog.toString());
            owner.asyncRequest = null;
        }
        // Index 0 stays 0 and is still reported.
        owner.currentIndex = owner.currentIndex > 0 ? --owner.currentIndex : 0;
        owner.eventDispatcher.onNotify("OnFlixPrevious", owner.currentIndex);
    }
}
