/*
 * Turns raw touches into player gestures through a GestureDetector. handleTouch feeds each stream
 * from ACTION_DOWN to ACTION_UP into the detector, then rewrites the event's action in place, so
 * views that receive it later see a cancel for a recognized gesture. Flings within the distance
 * and speed limits become listener.onGesture codes 1 to 4, and a double tap calls onTouchStart. A
 * confirmed single tap is re-dispatched to the activity with action -13, which handleTouch turns
 * into ACTION_UP.
 */
package com.nornevan.jadooplus.player.UIController.gesture;

import android.app.Activity;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;

import com.nornevan.jadooplus.listeners.TouchListener;

public class GestureHandler extends GestureDetector.SimpleOnGestureListener{
    /**
     * Fling limits in pixels: travel must exceed 50 on an axis, must not exceed 350 on either
     * axis, and speed must exceed 50.
     */
    private int  minDistance    = 50;
    private int  maxDistance    = 350;
    private int  minVelocity    = 50;
    /**
     * Mode 1 cancels every event passed through it; mode 2 lets taps through and cancels
     * recognized gestures. The field is private and stays 2.
     */
    private int  touchMode      = 2;
    private Activity            activity   = null;
    private boolean             enabled    = true;
    private boolean             tapPending = false;
    private boolean             touching   = false;
    private GestureDetector     detector   = null;
    private TouchListener       listener   = null;

    public GestureHandler(Activity act, TouchListener listener){
        activity = act;
        detector = new GestureDetector(activity, this);
        this.listener = listener;
    }

    public void handleTouch(MotionEvent event){
        if(detector != null && listener != null) {
            // Events are ignored until an ACTION_DOWN, so a stream that starts mid-gesture never
            // reaches the detector.
            if (touching || event.getActionMasked() == MotionEvent.ACTION_DOWN) {
                touching = true;
                boolean eventCaptured = detector.onTouchEvent(event);

                if (event.getActionMasked() == MotionEvent.ACTION_UP) {
                    touching = false;
                }
                if (touchMode == 1) {
                    //Discard the gesture
                    event.setAction(MotionEvent.ACTION_CANCEL);
                } else if (touchMode == 2) {

                    // This is checked before eventCaptured, so the re-dispatched tap arrives as an
                    // ACTION_UP instead of being cancelled.
                    if (event.getAction() == -13) {
                        event.setAction(MotionEvent.ACTION_UP);
                    } else if (eventCaptured) {
                        //Cancel the event if another gesture was captured
                        event.setAction(MotionEvent.ACTION_CANCEL);
                    } else if (tapPending) {
                        //Propagate the touch
                        event.setAction(MotionEvent.ACTION_DOWN);
                        tapPending = false;
                    }

                }
            }
        }
    }

    public void setListener(TouchListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean onDoubleTap(MotionEvent e) {
        listener.onTouchStart();
        return true;
    }

    @Override
    public boolean onDoubleTapEvent(MotionEvent e) {
        Log.d("VideoPlyerFragment","onDoubleTapEvent "  );


        return true;

    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        boolean handled = false;
        if(e1 != null && e2 != null) {
            float deltaX = Math.abs(e1.getX() - e2.getX());
            float deltaY = Math.abs(e1.getY() - e2.getY());
            // Movement beyond maxDistance on either axis is not treated as a fling.
            if ((deltaX > maxDistance) || (deltaY > maxDistance)) {
                return false;
            }

            float absX = Math.abs(velocityX);
            float absY = Math.abs(velocityY);

            // Horizontal is checked first, so a diagonal that qualifies on both axes reports
            // horizontally. For example, (600,400) to (400,420) at velocityX -900 gives deltaX 200
            // and onGesture(3, 200); the opposite direction gives 4.
            if (absX > minVelocity && deltaX > minDistance) {
                if (e1.getX() > e2.getX())
                    listener.onGesture(3, deltaX);
                else
                    listener.onGesture(4, deltaX);
                handled = true;
            } else if (absY > minVelocity && deltaY > minDistance) {
                // Code 1 means the finger moved up (the start y is larger) and 2 means it moved
                // down; no distance is passed.
                if (e1.getY() > e2.getY())
                    listener.onGesture(1);
                else
                    listener.onGesture(2);
                handled = true;
            } else {
                Log.d("VideoPlyerFragment", "onFling ");
            }
        }
        return handled;
    }


    @Override
    public boolean onSingleTapConfirmed(MotionEvent e) {
        Log.d("VideoPlyerFragment","onSingleTapConfirmed " );

        // The tap is resent only in mode 2.
        if(touchMode == 2) {
            //Resend the touch to underlying view
            e.setAction(-13);
            activity.dispatchTouchEvent(e);
        }

        // The listener gets the tap in every mode, and returning false leaves the tap unconsumed.
        listener.onTouch(e);
        return false;
    }


    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        // In mode 2, handleTouch uses this flag to turn the next event the detector did not
        // capture into an ACTION_DOWN.
        tapPending = true;
        return false;
    }


}
