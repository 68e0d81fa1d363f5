package com.nornevan.jadooplus.dialog2;

import android.content.Context;
import android.view.GestureDetector;
import android.view.View;

/*
 * Swipe Detect
 *
 * A class that will detect a simple swipe to the right or left and launch the appropriate action.
 */
public abstract class SwipeTouchListener implements View.OnTouchListener {
    /**
     * Subclasses must implement onTouch and pass events to this detector, or no swipe is ever
     * reported.
     */
    protected final GestureDetector gestureDetector;

    /*
     * Creates the gesture detector that reports swipes to this listener.
     */
    public SwipeTouchListener(Context ctx) {
        // The gesture listener calls back into this object's onSwipeRight and onSwipeLeft.
        gestureDetector = new GestureDetector(ctx, new SwipeGestureListener(this));
    }

    /*
     * On Swipe Right
     *
     * If the user swipes right perform an action
     */
    public void onSwipeRight() {
    }

    /*
     * On Swipe Left
     *
     * If the user swipes left perform an action
     */
    public void onSwipeLeft() {
    }


}
