package com.nornevan.jadooplus.b.search;

import com.nornevan.jadooplus.NornevanTVActivity;

import java.util.TimerTask;

/**
 * Runs on the Timer's background thread.
 */
class NoItemDelayTask extends TimerTask {

    final RemoveItemsFragmentListener listener;

    NoItemDelayTask(RemoveItemsFragmentListener listener) {
        this.listener = listener;
    }

    /**
     * Dialog work is posted to the UI thread; context must be a NornevanTVActivity.
     */
    @Override
    public void run() {
        ((NornevanTVActivity) listener.controlFragment.context).runOnUiThread(new NoItemToastRunnable(this));
    }
}
