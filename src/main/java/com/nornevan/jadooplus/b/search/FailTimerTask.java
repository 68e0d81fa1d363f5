/*
 * Timer callback that posts FailResultTask to the UI thread. The fragment's context must be a
 * NornevanTVActivity for the cast to succeed.
 */
package com.nornevan.jadooplus.b.search;

import com.nornevan.jadooplus.NornevanTVActivity;

import java.util.TimerTask;

class FailTimerTask extends TimerTask {
    final RemoveItemsFragment owner;

    FailTimerTask(RemoveItemsFragment owner){
        this.owner = owner;
    }

    public void run(){
        NornevanTVActivity activity = (NornevanTVActivity) owner.context;
        activity.runOnUiThread(new FailResultTask(this));
    }
}
