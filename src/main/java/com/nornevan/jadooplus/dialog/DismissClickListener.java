/*
 * Closes the AppDialog and, when the ControlBarFragment has a controlBarListener, reports
 * completion through onComplete; with no listener set, the click only dismisses the dialog.
 */
package com.nornevan.jadooplus.dialog;

import android.view.View;

import com.nornevan.jadooplus.dialog2.AppDialog;

class DismissClickListener implements View.OnClickListener {
    final ControlBarFragment fragment;
    final AppDialog dialog;

    DismissClickListener(ControlBarFragment controlBarFragment,
                         AppDialog appDialog) {
        this.fragment = controlBarFragment;
        this.dialog = appDialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        if (fragment.controlBarListener != null)
            fragment.controlBarListener.onComplete();

    }
}
