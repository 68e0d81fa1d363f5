package com.nornevan.jadooplus.player.core.exoplayer;

import com.nornevan.jadooplus.R;
import com.nornevan.jadooplus.dialog2.PlaybackState;

class RenderErrorRunnable implements Runnable {

    final RenderTimeoutTask timerTask;

    RenderErrorRunnable(RenderTimeoutTask timerTask) {
        this.timerTask = timerTask;
    }

    @Override
    public void run() {
        // ready is set by the first rendered frame, so this error is sent only when the timeout
        // fires before any frame. Resources come from PlaybackState.activity, not the fragment.
        if (!timerTask.fragment.ready) {
            /*
              No frame rendered yet: report a render error to the user
              instead of leaving a black screen
             */

            if (timerTask.fragment.listener !=  null) {
                timerTask.fragment.listener.onEvent(90,
                        (String) PlaybackState.activity.getResources().getText(R.string.player_render_error));
            }
        }
    }
}
