/*
 * Catches broadcasts for its fragment and sets screenOnReceived only for ACTION_SCREEN_ON. Nothing
 * here clears the flag, so resetting it is left to the code that reads it.
 */
package com.nornevan.jadooplus.player.core.IjkCorePlayer;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Records that a screen-on broadcast was seen; IjkPlayerFragment.onResume reads the flag.
 */
class ScreenOnReceiver extends BroadcastReceiver {

    final IjkPlayerFragment fragment;
    boolean screenOnReceived = false;

    ScreenOnReceiver(IjkPlayerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (Intent.ACTION_SCREEN_ON.equals(intent.getAction())) {
            screenOnReceived = true;
        }
    }
}
