/*
 * Touch callbacks: touch start, raw MotionEvent delivery, and integer-typed gestures with extras.
 */
package com.nornevan.jadooplus.listeners;

import android.view.MotionEvent;

public interface TouchListener {
    void onTouchStart();
    void onTouch(MotionEvent motionEvent);
    void onGesture(int gestureType, Object... extra);
}
