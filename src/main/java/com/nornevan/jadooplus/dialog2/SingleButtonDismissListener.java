/*
 * Click handler that dismisses its AppDialog; the one-button dialog attaches it to its only
 * button.
 */
package com.nornevan.jadooplus.dialog2;

import android.view.View;

class SingleButtonDismissListener implements View.OnClickListener {

    final AppDialog dialog;

    SingleButtonDismissListener(AppDialog dialog) {

        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {

        dialog.dismiss();
    }
}
