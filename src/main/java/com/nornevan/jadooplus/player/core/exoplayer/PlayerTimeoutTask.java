/*
 * A TimerTask that, when it fires on the Timer thread, posts a TimeoutRunnable to the activity's
 * UI thread, or only logs an error when the fragment has no activity.
 */
package com.nornevan.jadooplus.player.core.exoplayer;

import android.content.Context;
import android.util.Log;

import java.util.TimerTask;

class PlayerTimeoutTask extends TimerTask {

    final ExoPlayerFragment fragment;

    PlayerTimeoutTask(ExoPlayerFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public void run() {
        Context context = this.fragment.getActivity();
        if(context == null)
            Log.e("ExoPlayer2Fragment", "null Context!!!!");
        else
            ((android.app.Activity) context).runOnUiThread(new TimeoutRunnable(this));
    }
}
