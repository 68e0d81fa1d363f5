/*
 * Sends event 91 to the fragment's listener on the first surface creation that finds a listener
 * set; later creations, changes and destructions do nothing.
 */
package com.nornevan.jadooplus.player.core.exoplayer;

import android.view.SurfaceHolder;

class SurfaceCallback implements SurfaceHolder.Callback {

    final ExoPlayerFragment fragment;
    private boolean firstCreation;

    SurfaceCallback(ExoPlayerFragment fragment) {
        this.fragment = fragment;
        firstCreation = true;
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int arg1, int arg2, int arg3) { }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // firstCreation stays true while no listener is set, so a later surface creation can still
        // send the event.
        if(firstCreation && this.fragment.listener != null) {
            firstCreation = false;
            this.fragment.listener.onEvent(91);
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) { }
}
