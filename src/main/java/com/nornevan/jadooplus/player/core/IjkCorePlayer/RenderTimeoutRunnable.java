/*
 * UI-thread half of the render timer. Sixty seconds after event 158, it checks the fragment's
 * rendered flag. It reports event 90 with the player_render_error text only if that flag is still
 * false and a callback exists.
 */
package com.nornevan.jadooplus.player.core.IjkCorePlayer;

import com.nornevan.jadooplus.R;
import com.nornevan.jadooplus.dialog2.PlaybackState;

class RenderTimeoutRunnable implements Runnable {
    final RenderTimeoutTask task;

    RenderTimeoutRunnable(RenderTimeoutTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        if (!task.fragment.rendered) {
            if (task.fragment.callback != null) {
                task.fragment.callback.onPlayerEvent(90,
                        (String) PlaybackState.activity.getResources().getText(
                                R.string.player_render_error));
            }
        }
    }

}
