/*
 * Retry handler for the control bar's failure dialog: it closes the dialog, shows the loading
 * indicator and sends the item request again. The outcome arrives once more through
 * ControlBarFragment.onEvent.
 */
package com.nornevan.jadooplus.dialog;

import android.view.View;

import com.nornevan.jadooplus.dialog2.AppDialog;
import com.nornevan.jadooplus.dialog2.LoadingIndicator;
import com.nornevan.jadooplus.dialog2.PlaybackState;

class RetryClickListener
        implements View.OnClickListener {

    final ControlBarFragment controlBar;
    final AppDialog dialog;

    RetryClickListener(ControlBarFragment controlbarfragment, AppDialog appdialog) {
        controlBar = controlbarfragment;
        dialog = appdialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
        LoadingIndicator.getInstance(PlaybackState.activity).show();
        controlBar.reloadItems();
    }
}
