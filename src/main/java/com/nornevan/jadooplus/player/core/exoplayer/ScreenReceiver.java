/*
 * Records in screenOn whether the screen last turned on or off, from the system's SCREEN_ON and
 * SCREEN_OFF broadcasts. Any other action leaves the flag unchanged.
 */
package com.nornevan.jadooplus.player.core.exoplayer;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Tracks whether the screen is on for ExoPlayerFragment; ExoCorePlayer.handleResume reads it.
 */
class ScreenReceiver extends BroadcastReceiver {

    final ExoPlayerFragment fragment;
    /**
     * Starts false, so until the first broadcast arrives the screen counts as off.
     */
    boolean screenOn = false;

    ScreenReceiver(ExoPlayerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (Intent.ACTION_SCREEN_OFF.equals(intent.getAction())) {
            screenOn = false;
        } else if (Intent.ACTION_SCREEN_ON.equals(intent.getAction())) {
            screenOn = true;
        }
    }
}
