package com.nornevan.jadooplus.tier2;

import android.view.View;

import com.nornevan.jadooplus.dialog2.AppDialog;

/**
 * Handles the dismiss button of a non-blocking notice. It empties tier2Fragment, which must not be
 * null at click time.
 */
class Tier2ResetClickListener implements View.OnClickListener {
    final Tier2Presenter presenter;
    final AppDialog dialog;

    // Constructor
    Tier2ResetClickListener(Tier2Presenter p, AppDialog dlg) {
        presenter = p;
        dialog = dlg;
    }

    // Function that dismisses the dialog and empties the tier2 fragment
    @Override
    public void onClick(View v) {
        dialog.dismiss();
        presenter.tier2Fragment.onEmpty();
    }
}
