/*
 * Runs on the UI thread and shows the shared dialog with a deletion success message and one OK
 * button, which is wired to DeleteDismissListener.
 */
package com.nornevan.jadooplus.b.search;

import com.nornevan.jadooplus.dialog2.AppDialog;

class DeleteResultTask implements Runnable {
    final DeleteTimerTask task;

    DeleteResultTask(DeleteTimerTask task){
        this.task = task;
    }

    public void run(){
        AppDialog dialog = AppDialog.getInstance(task.owner.context);
        dialog.showWithButton("Item successfully deleted.", "OK");
        dialog.thirdButton.setOnClickListener(new DeleteDismissListener(this, dialog));
    }
}
