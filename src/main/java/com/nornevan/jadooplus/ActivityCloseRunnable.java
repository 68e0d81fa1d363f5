/*
 * Runnable that hides the shared loading spinner; the spinner is looked up for
 * PlaybackState.activity, and the activity given to the constructor is only stored.
 */
package com.nornevan.jadooplus;

import com.nornevan.jadooplus.dialog2.LoadingIndicator;
import com.nornevan.jadooplus.dialog2.PlaybackState;

class ActivityCloseRunnable implements Runnable {
    final NornevanTVActivity activity;

    ActivityCloseRunnable(NornevanTVActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        LoadingIndicator spinner = LoadingIndicator.getInstance(PlaybackState.activity);
        spinner.hide();
    }
}
