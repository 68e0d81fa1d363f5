/*
 * First button of the two-button notice that Tier3Presenter shows for a labeled item: it dismisses
 * the dialog, then opens the stored item through openItem, which does not check labels, so the
 * notice is not shown again.
 */
package com.nornevan.jadooplus.tier2;

import android.view.View;

import com.nornevan.jadooplus.dialog2.AppDialog;
import com.nornevan.jadooplus.tier.model.BaseItem;

class ItemRetryClickListener implements View.OnClickListener {
    final Tier3Presenter presenter;
    final AppDialog dialog;
    final BaseItem item;

    // Constructor
    ItemRetryClickListener(Tier3Presenter p, AppDialog dlg, BaseItem item) {
        presenter = p;
        dialog = dlg;
        this.item = item;
    }

    // Function that dismisses the dialog and opens the item
    @Override
    public void onClick(View v) {
        dialog.dismiss();
        presenter.openItem(item);
    }
}
