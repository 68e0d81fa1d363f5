/*
 * Shows the no-item message in the control fragment's shared dialog and binds its third button to
 * close it; the dialog must be non-null.
 */
package com.nornevan.jadooplus.b.search;

class NoItemToastRunnable implements Runnable {

    final NoItemDelayTask task;

    NoItemToastRunnable(NoItemDelayTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        task.listener.controlFragment.dialog.showWithButton("No item to delete", "OK");
        task.listener.controlFragment.dialog.thirdButton.setOnClickListener(new NoItemOkClickListener(this));
    }
}
