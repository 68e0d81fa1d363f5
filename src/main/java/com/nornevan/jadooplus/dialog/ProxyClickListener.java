/*
 * Handles the proxy popup's button. It closes the AppDialog, then triggers a click on the
 * fragment's liveTab, so that tab's own click handling runs.
 */
package com.nornevan.jadooplus.dialog;

import android.view.View;

import com.nornevan.jadooplus.dialog2.AppDialog;

class ProxyClickListener implements View.OnClickListener {
    final ControlBarFragment fragment;
    final AppDialog dialog;

    ProxyClickListener(ControlBarFragment controlBarFragment,
                       AppDialog appDialog) {
        this.fragment = controlBarFragment;
        this.dialog = appDialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        fragment.liveTab.performClick();
    }
}
