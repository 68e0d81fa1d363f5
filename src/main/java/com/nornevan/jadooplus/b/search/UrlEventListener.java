/*
 * Shows the result dialog once `PlaylistStore.save` reports back through
 * `AddByUrlFragment.urlEventListener`. A new category and an updated one each get their own
 * message and OK handler, and other messages are ignored.
 */
package com.nornevan.jadooplus.b.search;

import com.nornevan.jadooplus.b.listener.MessageListener;
import com.nornevan.jadooplus.dialog2.AppDialog;

class UrlEventListener implements MessageListener {
    final AddByUrlFragment parent;

    UrlEventListener(AddByUrlFragment parent) {
        this.parent = parent;
    }

    @Override
    public void onMessage(String message) {
        if (message.equalsIgnoreCase("newItemAdded")) {
            AppDialog dialog = AppDialog.getInstance(parent.context);
            dialog.showWithButton("New third party category is added in the list.", "OK");
            // The OK handler gets this listener and the dialog, and is attached after the dialog
            // is shown.
            dialog.thirdButton.setOnClickListener(new AddSuccessClickListener(this, dialog));
        } else if (message.equalsIgnoreCase("itemUpdated")) {
            AppDialog dialog = AppDialog.getInstance(parent.context);
            dialog.showWithButton("Existing category is updated.", "OK");
            dialog.thirdButton.setOnClickListener(new UpdateSuccessClickListener(this, dialog));
        }
    }
}
