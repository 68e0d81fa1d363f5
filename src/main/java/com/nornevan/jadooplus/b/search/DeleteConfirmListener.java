/*
 * Handles the confirm button of a delete dialog: it dismisses the dialog, then asks the fragment
 * to remove the item and position that were captured when the dialog was built.
 */
package com.nornevan.jadooplus.b.search;

import android.view.View;

import com.nornevan.jadooplus.dialog2.AppDialog;
import com.nornevan.jadooplus.tier.model.BaseItem;

class DeleteConfirmListener implements View.OnClickListener {
    final RemoveItemsFragment owner;
    final AppDialog dialog;
    final BaseItem item;
    final int position;

    DeleteConfirmListener(RemoveItemsFragment owner, AppDialog dialog, BaseItem item, int position) {
        this.owner = owner;
        this.dialog = dialog;
        this.item = item;
        this.position = position;
    }

    public void onClick(View v) {
        dialog.dismiss();
        owner.removeItem(item, position);
    }
}
