/*
 * Click handler that only dismisses the given dialog; it neither reloads nor changes the fragment.
 */
package com.nornevan.jadooplus.b.search;

import android.view.View;

import com.nornevan.jadooplus.dialog2.AppDialog;

class DismissListener implements android.view.View.OnClickListener {
    final RemoveItemsFragment owner;
    final AppDialog dialog;

    DismissListener(RemoveItemsFragment owner, AppDialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    public void onClick(View v) {
        dialog.dismiss();
    }
}
