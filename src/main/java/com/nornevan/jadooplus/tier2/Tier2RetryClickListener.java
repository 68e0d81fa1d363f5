/*
 * Retry button of Tier2Presenter's non-blocking notice: it dismisses the dialog, then shows the
 * stored item through access$900, which bypasses the label check, so the notice does not reappear.
 */
package com.nornevan.jadooplus.tier2;

import android.view.View;

import com.nornevan.jadooplus.dialog2.AppDialog;
import com.nornevan.jadooplus.tier.model.BaseItem;

class Tier2RetryClickListener implements View.OnClickListener {
    final Tier2Presenter presenter;
    final AppDialog dialog;
    final BaseItem item;

    Tier2RetryClickListener(Tier2Presenter p, AppDialog dlg, BaseItem item) {
        presenter = p;
        dialog = dlg;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        Tier2Presenter.access$900(presenter, item);
    }
}
