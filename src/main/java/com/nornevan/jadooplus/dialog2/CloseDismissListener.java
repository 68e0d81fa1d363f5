/*
 * Click handler that dismisses its FlixInfoDialog, whose dismiss also cancels any pending song
 * request.
 */
package com.nornevan.jadooplus.dialog2;

import android.view.View;

class CloseDismissListener implements View.OnClickListener {
    final FlixInfoDialog dialog;

    CloseDismissListener(FlixInfoDialog dialog) {

        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {

        dialog.dismiss();
    }
}
