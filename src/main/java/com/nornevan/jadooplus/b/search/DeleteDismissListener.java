/*
 * Dismisses the deletion success dialog, then calls the fragment's onPrepare, reaching the
 * fragment through the result task and its timer task.
 */
package com.nornevan.jadooplus.b.search;

import android.view.View;

import com.nornevan.jadooplus.dialog2.AppDialog;

class DeleteDismissListener implements View.OnClickListener {
    final DeleteResultTask parent;
    final AppDialog dialog;

    DeleteDismissListener(DeleteResultTask parent, AppDialog dialog){
        this.parent = parent;
        this.dialog = dialog;
    }

    public void onClick(View v){
        dialog.dismiss();
        parent.task.owner.onPrepare();
    }
}
