/*
 * On click, this closes the dialog given at construction and then has the owner's tier-one
 * fragment refresh its selection. owner.tier1Fragment must be non-null by then.
 */
package com.nornevan.jadooplus.tier2;

import android.view.View;

import com.nornevan.jadooplus.dialog2.AppDialog;

class TierDialogDismissListener implements View.OnClickListener {
    final Tier2Presenter owner;
    final AppDialog dialog;

    TierDialogDismissListener(Tier2Presenter owner, AppDialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
        owner.tier1Fragment.refreshSelection();
    }
}
