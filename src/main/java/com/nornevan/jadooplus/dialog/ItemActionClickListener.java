/*
 * Button handler for an item action popup. It dismisses the AppDialog and, if the
 * ControlBarFragment's controlBarListener is set, passes the item's link, thumbnail, display name,
 * position and title to onVideoInfo. The fragment's current selectedIndex is passed as well.
 */
package com.nornevan.jadooplus.dialog;

import android.view.View;

import com.nornevan.jadooplus.dialog2.AppDialog;
import com.nornevan.jadooplus.tier.model.BaseItem;

class ItemActionClickListener implements View.OnClickListener {
    final ControlBarFragment fragment;
    final AppDialog dialog;
    final BaseItem item;

    ItemActionClickListener(ControlBarFragment controlBarFragment,
                            AppDialog dialog,
                            BaseItem item) {
        this.fragment = controlBarFragment;
        this.dialog = dialog;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        // With no listener set, the click only closes the dialog.
        if (fragment.controlBarListener != null) {
            fragment.controlBarListener.onVideoInfo(item.getLink(),
                    item.getThumbnail(), item.getDisplayName(),
                    item.getPosition(), item.getTitle(), fragment.selectedIndex);
        }

    }
}
