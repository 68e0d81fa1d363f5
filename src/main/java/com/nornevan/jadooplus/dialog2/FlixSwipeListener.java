/*
 * Turns horizontal swipes on the detail panel into item navigation: a right swipe moves to the
 * previous item and a left swipe to the next, kept within 0..totalItems-1. Unlike the arrow
 * listeners, it cancels the pending request and notifies eventDispatcher only when the index
 * actually changes.
 */
package com.nornevan.jadooplus.dialog2;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;

class FlixSwipeListener extends SwipeTouchListener {
    final FlixInfoDialog owner;
    final FlixInfoDialog dialog;

    FlixSwipeListener(FlixInfoDialog owner, Context context, FlixInfoDialog dialog) {
        super(context);
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public void onSwipeRight() {
        int prevIndex = owner.currentIndex;
        // Index 3 becomes 2 and fires OnFlixPrevious with 2; index 0 stays 0 and nothing fires.
        owner.currentIndex = owner.currentIndex > 0 ? --owner.currentIndex : 0;
        if (owner.currentIndex != prevIndex) {
            if (owner.asyncRequest != null) {
                owner.asyncRequest.cancel(dialog.toString());
                owner.asyncRequest = null;
            }
            owner.eventDispatcher.onNotify("OnFlixPrevious", owner.currentIndex);
        }
    }

    @Override
    public void onSwipeLeft() {
        int prevIndex = owner.currentIndex;
        owner.currentIndex = owner.currentIndex < owner.totalItems - 1 ? ++owner.currentIndex : owner.totalItems - 1;
        if (owner.currentIndex != prevIndex) {
            if (owner.asyncRequest != null) {
                owner.asyncRequest.cancel(dialog.toString());
                owner.asyncRequest = null;
            }
            owner.eventDispatcher.onNotify("OnFlixNext", owner.currentIndex);
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Returns the detector's result, so the touch counts as consumed only when the detector
        // handles it.
        return gestureDetector.onTouchEvent(event);
    }
}
