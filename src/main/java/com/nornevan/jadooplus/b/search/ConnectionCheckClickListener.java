/*
 * Submit handler for the add-by-URL panel: hides the keyboard, then calls submitUrl when the
 * network flag is set.
 */
package com.nornevan.jadooplus.b.search;

import android.view.View;

import com.nornevan.jadooplus.R;
import com.nornevan.jadooplus.dialog2.AppDialog;
import com.nornevan.jadooplus.dialog2.DeviceUtils;
import com.nornevan.jadooplus.dialog2.NetworkReceiver;

class ConnectionCheckClickListener implements View.OnClickListener {

    final AddByUrlFragment fragment;

    ConnectionCheckClickListener(AddByUrlFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        DeviceUtils.hideKeyboard();
        if (NetworkReceiver.networkAvailable) {
            fragment.submitUrl();
        } else if (fragment.progressDialog != null) {
            AppDialog.getInstance(fragment.context).showWithButton(fragment.context.getString(R.string.connection_lost_message), "OK");
        }
    }
}
