/*
 * Runs on the UI thread for PlayerTimeoutTask and sends event 90 with the player_timeout_error
 * text, read through PlaybackState.activity's resources, to the fragment's listener when one is
 * set.
 */
package com.nornevan.jadooplus.player.core.exoplayer;

import com.nornevan.jadooplus.R;
import com.nornevan.jadooplus.dialog2.PlaybackState;

class TimeoutRunnable implements Runnable {
    final PlayerTimeoutTask timerTask;

    TimeoutRunnable(PlayerTimeoutTask timerTask) {
        this.timerTask = timerTask;
    }

    @Override
    public void run() {
        if (this.timerTask.fragment.listener != null) {
            this.timerTask.fragment.listener.onEvent(90, (String) PlaybackState.activity.getResources().getText(R.string.player_timeout_error));
        }
    }
}
