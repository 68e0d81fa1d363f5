/*
 * Click handler that dismisses its AppDialog; the two-button dialog attaches it to the first
 * button.
 */
package com.nornevan.jadooplus.dialog2;

import android.view.View;

class FirstButtonDismissListener implements View.OnClickListener {

    final AppDialog dialog;

    FirstButtonDismissListener(AppDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {

        dialog.dismiss();
    }
}
