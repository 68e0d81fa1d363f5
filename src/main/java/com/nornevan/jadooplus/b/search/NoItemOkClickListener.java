/*
 * OK handler for the no-item dialog: dismisses the control fragment's shared dialog, reached
 * through the runnable's chain.
 */
package com.nornevan.jadooplus.b.search;

import android.view.View;

class NoItemOkClickListener implements View.OnClickListener {

    final NoItemToastRunnable runnable;

    NoItemOkClickListener(NoItemToastRunnable runnable) {
        this.runnable = runnable;
    }

    @Override
    public void onClick(View view) {
        runnable.task.listener.controlFragment.dialog.dismiss();
    }
}
