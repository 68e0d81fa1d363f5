package com.nornevan.jadooplus.playlist.store;

import android.view.View;

import com.nornevan.jadooplus.dialog2.AppDialog;
import com.nornevan.jadooplus.b.listener.MessageListener;
import com.nornevan.jadooplus.tier.model.BaseItem;

/**
 * Update button for M3U saves, holding the callback and dialog it was built with.
 */
final class ItemUpdateDialogListener implements View.OnClickListener {
    final BaseItem item;
    final String url;
    final String name;
    final MessageListener callback;
    final AppDialog dialog;

    ItemUpdateDialogListener(BaseItem item, String url, String name, MessageListener callback, AppDialog dialog) {
        this.item = item;
        this.url = url;
        this.name = name;
        this.callback = callback;
        this.dialog = dialog;
    }

    /**
     * The dialog is dismissed first, as in ItemUpdateListener, since the itemUpdated message is
     * shown in the same shared dialog.
     */
    public void onClick(View v) {
        dialog.dismiss();

        ItemStoreHelper.updateItem(item, url, name);

        if (callback != null)
            callback.onMessage("itemUpdated");
    }
}
