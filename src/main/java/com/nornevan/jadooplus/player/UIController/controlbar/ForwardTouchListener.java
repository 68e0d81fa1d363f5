/*
 * Drives a held button through the owning PlaybackBar, reading and writing its handler, seeking
 * flag and callback. ACTION_DOWN sets seeking and calls run, which sends one command and posts
 * itself again. Release clears seeking and removes pending posts, which ends the loop.
 */
package com.nornevan.jadooplus.player.UIController.controlbar;

import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;

/**
 * Press and hold: sends command 137 with a forward step in milliseconds at once and then every
 * REPEAT_MS until the button is released.
 */
class ForwardTouchListener implements View.OnTouchListener, Runnable {
    static final int STEP_MS = 10000;
    static final int REPEAT_MS = 500;

    final PlaybackBar owner;
    /**
     * Not final, so RewindTouchListener can set 135 in its constructor.
     */
    int command = 137;

    ForwardTouchListener(PlaybackBar owner) {
        this.owner = owner;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // The handler is made on the first press and reused by every later press.
                if (owner.handler == null) {
                    owner.handler = new Handler();
                }
                owner.seeking = true;
                run();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                owner.seeking = false;
                if (owner.handler != null) {
                    owner.handler.removeCallbacks(this);
                }
                return true;
        }
        return false;
    }

    @Override
    public void run() {
        if (owner.seeking && owner.callback != null) {
            owner.callback.sendCommand(command, STEP_MS);
            // Each run re-posts itself only while seeking is still true.
            owner.handler.postDelayed(this, REPEAT_MS);
        }
    }
}
