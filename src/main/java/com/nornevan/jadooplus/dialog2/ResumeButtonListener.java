/*
 * Resume-button handler: cancels any pending song request, then sends OnResumeButtonClick to
 * eventDispatcher with no data, without closing the dialog.
 */
package com.nornevan.jadooplus.dialog2;

import android.view.View;

class ResumeButtonListener implements View.OnClickListener {
    final FlixInfoDialog owner;
    final FlixInfoDialog dialog;

    ResumeButtonListener(FlixInfoDialog owner, FlixInfoDialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        if (owner.asyncRequest != null) {
            owner.asyncRequest.cancel(dialog.toString());
            owner.asyncRequest = null;
        }
        owner.eventDispatcher.onNotify("OnResumeButtonClick");
    }
}
