/*
 * Close button of the add-by-URL panel: sends closeDialog to the fragment's callback when one is
 * set, then always hides the soft keyboard.
 */
package com.nornevan.jadooplus.b.search;

import android.view.View;

import com.nornevan.jadooplus.dialog2.DeviceUtils;

class CloseDialogClickListener2 implements View.OnClickListener {

    final AddByUrlFragment fragment;

    CloseDialogClickListener2(AddByUrlFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (fragment.callback != null) {
            fragment.callback.onEvent("closeDialog");
        }
        DeviceUtils.hideKeyboard();
    }
}
