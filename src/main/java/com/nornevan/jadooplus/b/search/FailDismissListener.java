/*
 * Dismisses the deletion failure dialog, then calls the fragment's onPrepare, reached through the
 * result task and its timer task, just as the success path does.
 */
package com.nornevan.jadooplus.b.search;

import android.view.View;

import com.nornevan.jadooplus.dialog2.AppDialog;

class FailDismissListener implements View.OnClickListener {
    final FailResultTask parent;
    final AppDialog dialog;

    FailDismissListener(FailResultTask parent, AppDialog dialog){
        this.parent = parent;
        this.dialog = dialog;
    }

    public void onClick(View v){
        dialog.dismiss();
        parent.task.owner.onPrepare();
    }
}
