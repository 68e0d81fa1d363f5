package com.nornevan.jadooplus.tier2;

import android.view.View;

import com.nornevan.jadooplus.dialog2.AppDialog;

/**
 * Handles the dismiss button of a non-blocking notice. The item is not opened and the no content
 * message is shown.
 */
class NoContentDismissClickListener implements View.OnClickListener {
    final Tier3Presenter presenter;
    final AppDialog dialog;

    // Constructor
    NoContentDismissClickListener(Tier3Presenter p, AppDialog dlg) {
        presenter = p;
        dialog = dlg;
    }

    // Function that dismisses the dialog and shows the no content message
    @Override
    public void onClick(View v) {
        dialog.dismiss();
        presenter.showNoContent();
    }
}
