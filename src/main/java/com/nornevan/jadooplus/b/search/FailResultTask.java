/*
 * Runs on the UI thread and shows the shared dialog saying the item was not deleted, with one OK
 * button wired to FailDismissListener.
 */
package com.nornevan.jadooplus.b.search;

import com.nornevan.jadooplus.dialog2.AppDialog;

class FailResultTask implements Runnable {
    final FailTimerTask task;

    FailResultTask(FailTimerTask task){
        this.task = task;
    }

    public void run(){
        AppDialog dialog = AppDialog.getInstance(task.owner.context);
        dialog.showWithButton("Item not deleted.", "OK");
        dialog.thirdButton.setOnClickListener(new FailDismissListener(this, dialog));
    }
}
