package com.nornevan.jadooplus.player.core.exoplayer;

import java.util.TimerTask;

class RenderTimeoutTask extends TimerTask {

    final ExoPlayerFragment fragment;

    RenderTimeoutTask(ExoPlayerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        // Runs on the Timer thread; the check moves to the UI thread, and nothing happens once the
        // fragment is detached.
        if (fragment.getActivity() != null) {
            fragment.getActivity().runOnUiThread(new RenderErrorRunnable(this));
        }
    }
}
