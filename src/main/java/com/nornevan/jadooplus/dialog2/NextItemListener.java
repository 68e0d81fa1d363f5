/*
 * Next-arrow click handler: cancels any pending song request, advances currentIndex but not past
 * totalItems-1, and notifies OnFlixNext with the result.
 */
package com.nornevan.jadooplus.dialog2;

import android.view.View;

class NextItemListener implements View.OnClickListener {
    final FlixInfoDialog owner;
    final FlixInfoDialog dialog;

    NextItemListener(FlixInfoDialog owner, FlixInfoDialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        if (owner.asyncRequest != null) {
            owner.asyncRequest.cancel(dialog.toString());
            owner.asyncRequest = null;
        }
        // At index 4 of 5 the index stays 4, and it is still reported.
        owner.currentIndex = owner.currentIndex < owner.totalItems - 1 ? ++owner.currentIndex : owner.totalItems - 1;
        owner.eventDispatcher.onNotify("OnFlixNext", owner.currentIndex);
    }
}
