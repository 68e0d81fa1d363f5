/*
 * Click listener that dismisses the ConnectionDialog it was built with; ConnectionDialog attaches
 * one to its single button.
 */
package com.nornevan.jadooplus.dialog2;

import android.view.View;

class DialogDismissListener implements View.OnClickListener {

    final ConnectionDialog dialog;

    DialogDismissListener(ConnectionDialog popup) {
        dialog = popup;
    }

    @Override
    public void onClick(View arg0) {
        dialog.dismiss();

    }
}
