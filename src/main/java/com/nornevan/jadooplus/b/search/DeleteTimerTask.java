/*
 * Timer callback that posts DeleteResultTask to the UI thread. The cast requires the fragment's
 * context to be a NornevanTVActivity.
 */
package com.nornevan.jadooplus.b.search;

import com.nornevan.jadooplus.NornevanTVActivity;

import java.util.TimerTask;

class DeleteTimerTask extends TimerTask {
    final RemoveItemsFragment owner;

    DeleteTimerTask(RemoveItemsFragment owner){
        this.owner = owner;
    }

    public void run(){
        NornevanTVActivity activity = (NornevanTVActivity) owner.context;
        activity.runOnUiThread(new DeleteResultTask(this));
    }
}
