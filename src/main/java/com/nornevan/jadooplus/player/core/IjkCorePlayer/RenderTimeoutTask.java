/*
 * Timer-thread task that hands RenderTimeoutRunnable to the activity's UI thread. With no context
 * it does nothing at all, whereas the start and session tasks log in that case.
 */
package com.nornevan.jadooplus.player.core.IjkCorePlayer;

import com.nornevan.jadooplus.NornevanTVActivity;

import java.util.TimerTask;

class RenderTimeoutTask extends TimerTask {
    final IjkPlayerFragment fragment;

    RenderTimeoutTask(IjkPlayerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        if (fragment.context != null) {
            ((NornevanTVActivity) fragment.context).runOnUiThread(new RenderTimeoutRunnable(this));
        }
    }

}
