/*
 * Click handler for Tier2Presenter's unsubscribe button: it opens a Yes/No dialog through the
 * presenter's context, wires Yes to UnsubscribeConfirmClickListener and No to
 * UnsubscribeCancelClickListener, and passes itself so the confirm step can reach both presenters.
 */
package com.nornevan.jadooplus.tier2;

import android.view.View;

import com.nornevan.jadooplus.dialog2.AppDialog;

class UnsubscribeClickListener implements View.OnClickListener {
    final Tier2Presenter presenter;
    final Tier2Presenter requestListener;

    // Constructor
    UnsubscribeClickListener(Tier2Presenter p1, Tier2Presenter p2) {
        presenter = p1;
        requestListener = p2;
    }

    // Function that asks the user to confirm the unsubscribe
    @Override
    public void onClick(View v) {
        AppDialog dlg = AppDialog.getInstance(presenter.context);
        dlg.showWithTwoButtons("Do you want to unsubscribe this group?", "Yes", "No");
        dlg.firstButton.setOnClickListener(new UnsubscribeConfirmClickListener(this, dlg));
        dlg.secondButton.setOnClickListener(new UnsubscribeCancelClickListener(this, dlg));
    }
}
