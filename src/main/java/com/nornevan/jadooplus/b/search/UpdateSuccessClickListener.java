/*
 * OK handler for the update-success dialog: dismisses it, then sends onSuccessFullyItemUpdate to
 * the callback reached through the controller's parent.
 */
package com.nornevan.jadooplus.b.search;

import android.view.View;

import com.nornevan.jadooplus.dialog2.AppDialog;

class UpdateSuccessClickListener implements View.OnClickListener {

    final AppDialog dialog;

    final UrlEventListener controller;

    UpdateSuccessClickListener(UrlEventListener controller, AppDialog dialog) {
        this.controller = controller;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        controller.parent.callback.onEvent("onSuccessFullyItemUpdate");
    }
}
