package com.nornevan.jadooplus.dialog2;

import android.view.GestureDetector;
import android.view.MotionEvent;

/*
 * Gesture Listener
 *
 * A gesture listener class that will detect a fling motion.
 */
final class SwipeGestureListener extends GestureDetector.SimpleOnGestureListener {

    /**
     * Touch Threshold
     *
     * The number of pixels before a scroll can be identified.
     */
    private final static int THRESHOLD = 20;
    /**
     * Velocity Threshold
     *
     * The minimum number of Pixels per Second needed to record a swipe
     */
    private final static int VELOCITY_THRESHOLD = 50;
    // Object access to the class SwipeTouchListener
    final SwipeTouchListener listener;

    /**
     * Constructor class
     */
    SwipeGestureListener(SwipeTouchListener listener) {
        this.listener = listener;
    }


    /*
	 * (non-Javadoc)
	 * @see
	 * android.view.GestureDetector.SimpleOnGestureListener#onDown(android.view
	 * .MotionEvent)
	 */
    @Override
    public boolean onDown(MotionEvent e) {
        // Must return true for the down event, or the detector never goes on to report the fling.
        return true;
    }

    /*
	 * (non-Javadoc)
	 * @see
	 * android.view.GestureDetector.SimpleOnGestureListener#onFling(android.view
	 * .MotionEvent, android.view.MotionEvent, float, float)
	 */
    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
                           float velocityY) {
        // Stays false, so the fling is never reported as consumed, even when a swipe callback ran.
        boolean result = false;
        // Any exception, including one from a missing start event, is logged and the fling is
        // ignored.
        try {
            float diffX = e2.getX() - e1.getX();
            // Both distance (over 20 px) and speed (over 50 px/s) must pass. For example, a 100 px
            // move at 40 px/s is ignored. Vertical motion is not checked.
            if (Math.abs(diffX) > THRESHOLD && Math.abs(velocityX) > VELOCITY_THRESHOLD) {
                if (diffX > 0) {
                    listener.onSwipeRight();
                } else {
                    listener.onSwipeLeft();
                }
            }

        } catch (Exception exception) {
            exception.printStackTrace();
        }
        return result;
    }
}
