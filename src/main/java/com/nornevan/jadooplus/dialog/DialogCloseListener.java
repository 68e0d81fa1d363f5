/*
 * Click handler that sends onDialogTierClose, with no arguments, to the given Tier2Adapter's
 * session listener.
 */
package com.nornevan.jadooplus.dialog;

import android.view.View;

class DialogCloseListener
        implements View.OnClickListener {

    final Tier2Adapter tierAdapter;

    DialogCloseListener(Tier2Adapter tier2adapter) {
        tierAdapter = tier2adapter;
    }

    @Override
    public void onClick(View view) {
        tierAdapter.sessionListener.onData("onDialogTierClose", (Object[]) null);
    }
}
