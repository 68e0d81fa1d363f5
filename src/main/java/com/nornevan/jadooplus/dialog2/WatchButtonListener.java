/*
 * Watch-button handler: cancels any pending song request, then sends OnWatchButtonClick to
 * eventDispatcher with 0 as its only data, without closing the dialog.
 */
package com.nornevan.jadooplus.dialog2;

import android.view.View;

class WatchButtonListener implements View.OnClickListener {
    final FlixInfoDialog owner;
    final FlixInfoDialog dialog;

    WatchButtonListener(FlixInfoDialog owner, FlixInfoDialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        if (owner.asyncRequest != null) {
            owner.asyncRequest.cancel(dialog.toString());
            owner.asyncRequest = null;
        }
        owner.eventDispatcher.onNotify("OnWatchButtonClick", 0);
    }
}
