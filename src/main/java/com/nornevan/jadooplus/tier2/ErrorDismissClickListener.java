package com.nornevan.jadooplus.tier2;

import android.view.View;

import com.nornevan.jadooplus.dialog2.AppDialog;

/**
 * Handles the single button of a blocking notice. The dialog is dismissed before the no content
 * message is shown.
 */
class ErrorDismissClickListener implements View.OnClickListener {
    final Tier3Presenter presenter;
    final AppDialog dialog;

    // Constructor
    ErrorDismissClickListener(Tier3Presenter p, AppDialog dlg) {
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
