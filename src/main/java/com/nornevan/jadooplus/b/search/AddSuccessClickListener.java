/*
 * OK handler for the add-success dialog: dismisses the dialog, then reports onSuccessFullyAdded to
 * the callback reached through the controller's parent.
 */
package com.nornevan.jadooplus.b.search;

import android.view.View;

import com.nornevan.jadooplus.dialog2.AppDialog;

class AddSuccessClickListener implements View.OnClickListener {

    final AppDialog dialog;

    final UrlEventListener controller;

    AddSuccessClickListener(UrlEventListener controller, AppDialog dialog) {
        this.controller = controller;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        controller.parent.callback.onEvent("onSuccessFullyAdded");
    }
}
