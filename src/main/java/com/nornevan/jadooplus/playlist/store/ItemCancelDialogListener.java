/*
 * Cancel button for the M3U update prompt built by ItemStoreHelper. It dismisses the dialog it was
 * given and sends cancelClicked to its own callback rather than to PlaylistStore's static fields.
 */
package com.nornevan.jadooplus.playlist.store;

import android.view.View;

import com.nornevan.jadooplus.dialog2.AppDialog;
import com.nornevan.jadooplus.b.listener.MessageListener;

final class ItemCancelDialogListener implements View.OnClickListener {
    final AppDialog dialog;
    final MessageListener callback;

    ItemCancelDialogListener(AppDialog dialog, MessageListener callback) {
        this.dialog = dialog;
        this.callback = callback;
    }

    public void onClick(View v) {
        dialog.dismiss();

        if (callback != null)
            callback.onMessage("cancelClicked");
    }
}
