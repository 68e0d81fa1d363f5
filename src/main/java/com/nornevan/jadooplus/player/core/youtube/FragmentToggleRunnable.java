/*
 * Runs on the UI thread for YoutubeTimerTask: hides system UI while the fragment's fullscreen flag
 * is false, otherwise leaves immersive mode; showSqueezedPlayer sets that flag true.
 */
package com.nornevan.jadooplus.player.core.youtube;

import com.nornevan.jadooplus.dialog2.DeviceUtils;
import com.nornevan.jadooplus.dialog2.PlaybackState;

class FragmentToggleRunnable implements Runnable {

    final YoutubeTimerTask task;

    FragmentToggleRunnable(YoutubeTimerTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        if (!task.fragment.fullscreen) {
            task.fragment.hideSystemUi(PlaybackState.activity);
        } else {
            DeviceUtils.exitImmersiveMode(PlaybackState.activity);
        }
    }
}
