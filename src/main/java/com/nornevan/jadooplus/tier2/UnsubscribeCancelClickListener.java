/*
 * "No" button of the unsubscribe confirmation: it only dismisses the dialog, so no request is sent
 * and the group stays subscribed.
 */
package com.nornevan.jadooplus.tier2;

import android.view.View;

import com.nornevan.jadooplus.dialog2.AppDialog;

class UnsubscribeCancelClickListener implements View.OnClickListener {
    final UnsubscribeClickListener clickListener;
    final AppDialog dialog;

    UnsubscribeCancelClickListener(UnsubscribeClickListener p, AppDialog dlg) {
        clickListener = p;
        dialog = dlg;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
