/*
 * Click handler for the button of a blocking popup. It closes the AppDialog and, when the
 * ControlBarFragment has a controlBarListener, reports the item through onVideoInfo.
 */
package com.nornevan.jadooplus.dialog;

import android.view.View;

import com.nornevan.jadooplus.dialog2.AppDialog;
import com.nornevan.jadooplus.tier.model.BaseItem;

class BlockingPopupClickListener implements View.OnClickListener {
    final ControlBarFragment fragment;
    final AppDialog dialog;
    final BaseItem item;

    BlockingPopupClickListener(ControlBarFragment controlBarFragment,
                               AppDialog appDialog,
                               BaseItem item) {
        this.fragment = controlBarFragment;
        this.dialog = appDialog;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        if (fragment.controlBarListener != null) {
            // Passes "Blocking-PopUp" and "Empty" where ItemActionClickListener passes the
            // thumbnail and display name, so the listener receives the same argument order from
            // both popups.
            fragment.controlBarListener.onVideoInfo(
                    item.getLink(), "Blocking-PopUp", "Empty", item.getPosition(), item.getTitle(), fragment.selectedIndex);
        }

    }
}
