/*
 * Reports a click on the remove dialog's close button to the fragment's listener as the
 * "closeDialog" event; with no listener set, the click does nothing.
 */
package com.nornevan.jadooplus.b.search;

import android.view.View;

class CloseClickListener2 implements View.OnClickListener {
    final RemoveItemsFragment fragment;

    CloseClickListener2(RemoveItemsFragment instance) {
        fragment = instance;

    }
    @Override
    public void onClick(View view) {
        if (fragment.listener != null) {
            fragment.listener.onEvent("closeDialog");
        }
    }
}
