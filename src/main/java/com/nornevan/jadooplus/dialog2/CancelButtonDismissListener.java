/*
 * Click handler that dismisses its AppDialog; the sign-out dialog attaches it to the cancel
 * button.
 */
package com.nornevan.jadooplus.dialog2;

import android.view.View;

class CancelButtonDismissListener implements View.OnClickListener {

    final AppDialog dialog;

    CancelButtonDismissListener(AppDialog dialog) {

        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {

        dialog.dismiss();
    }
}
