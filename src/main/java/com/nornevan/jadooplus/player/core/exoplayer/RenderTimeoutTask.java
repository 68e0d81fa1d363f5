/*
 * Timer task that posts a RenderErrorRunnable to the UI thread; when the fragment has no activity,
 * nothing is posted.
 */
package com.nornevan.jadooplus.player.core.exoplayer;

import android.app.Activity;

import java.util.TimerTask;

class RenderTimeoutTask extends TimerTask {

    final ExoPlayerFragment fragment;

    RenderTimeoutTask(ExoPlayerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        Activity activity = fragment.getActivity();
        if (activity != null) {
            activity.runOnUiThread(new RenderErrorRunnable(this));
        }
    }
}
