/*
 * Click listener that SubscriptionCallback attaches to the third button of the failure AppDialog;
 * a click dismisses that dialog and does nothing else.
 */
package com.nornevan.jadooplus.dialog2;

import android.view.View;

class ErrorDismissListener implements View.OnClickListener {

    final SubscriptionCallback callback;
    final AppDialog dialog;

    ErrorDismissListener(SubscriptionCallback subscriptionCallback, AppDialog appDialog) {
        callback = subscriptionCallback;
        dialog = appDialog;
    }

    @Override
    public void onClick(View arg0) {
        dialog.dismiss();
    }
}
