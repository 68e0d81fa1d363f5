/*
 * Click handler that dismisses its AppDialog; the two-button dialog attaches it to the second
 * button.
 */
package com.nornevan.jadooplus.dialog2;

import android.view.View;

class SecondButtonDismissListener implements View.OnClickListener {

    final AppDialog dialog;

    SecondButtonDismissListener(AppDialog dialog) {

        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {

        dialog.dismiss();
    }
}
