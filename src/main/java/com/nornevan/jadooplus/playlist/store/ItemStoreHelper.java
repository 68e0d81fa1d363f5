/*
 * Saves M3U playlist entries for PlaylistStore and keeps the database and PlaylistStore.items in
 * step. When the URL is already stored, saveItem only shows an Update/Cancel prompt and leaves the
 * work to the button listeners; otherwise it inserts the entry and notifies at once. Unlike
 * PlaylistStore.save, it keeps the dialog and callback inside listener objects instead of static
 * fields, so each prompt keeps its own callback.
 */
package com.nornevan.jadooplus.playlist.store;

import android.content.Context;

import com.nornevan.jadooplus.dialog2.AppDialog;
import com.nornevan.jadooplus.database.DatabaseManager;
import com.nornevan.jadooplus.b.listener.MessageListener;
import com.nornevan.jadooplus.tier.model.BaseItem;

class ItemStoreHelper {
    static void saveItem(Context context, BaseItem item, String contentUrl, String userName, MessageListener callback) {
        AppDialog dialog = AppDialog.getInstance(context);
        // If the dialog instance is null when the URL exists, nothing is changed and the callback
        // receives no message.
        if (DatabaseManager.hasCategory(contentUrl)) {
            if (dialog != null) {
                dialog.showWithTwoButtons("Data from same url/file already exists, do you want to update?", "Update", "Cancel");
                dialog.firstButton.setOnClickListener(new ItemUpdateDialogListener(item, contentUrl, userName, callback, dialog));
                dialog.secondButton.setOnClickListener(new ItemCancelDialogListener(dialog, callback));
            }
        } else {
            // The entry is stored with format M3U, whatever the item's own stream format is.
            DatabaseManager.insertCategory(item.getLink(), contentUrl, userName, "M3U");
            addItem(item);

            if (callback != null)
                callback.onMessage("newItemAdded");
        }
    }

    /**
     * Appends to the end of PlaylistStore.items, which must already exist, so PlaylistStore.load
     * must have run first.
     */
    private static void addItem(BaseItem item) {
        PlaylistStore.items.add(item);
    }

    /**
     * If the name stored for the URL equals the item's link, the entry with the same link and
     * cache path is replaced in place and keeps its position. Otherwise the entry under the
     * previous name is removed and the new one is appended. For example, if the stored name is
     * News and the new link is News, the entry at index i is replaced; if the new link is World,
     * News is removed and World goes last.
     */
    static void updateItem(BaseItem item, String contentUrl, String userName) {
        String prevItemName = DatabaseManager.getCategoryName(contentUrl);
        if (prevItemName.equalsIgnoreCase(item.getLink())) {
            for (int i = 0; i < PlaylistStore.items.size(); i++) {
                if (((BaseItem) PlaylistStore.items.get(i)).getLink().equalsIgnoreCase(item.getLink()) && ((BaseItem) PlaylistStore.items.get(i)).getCachePath().equalsIgnoreCase(item.getCachePath())) {
                    // The database row is removed before it is reinserted, so it is rewritten with
                    // the new user name and stream format.
                    DatabaseManager.removeCategory(item.getLink(), item.getCachePath());
                    PlaylistStore.items.remove(i);
                    DatabaseManager.insertCategory(item.getLink(), item.getCachePath(), userName, item.getStreamFormat());
                    PlaylistStore.items.add(i, item);
                    break;
                }
            }
        } else {
            for (int i = 0; i < PlaylistStore.items.size(); i++) {
                if (((BaseItem) PlaylistStore.items.get(i)).getLink().equalsIgnoreCase(prevItemName) && ((BaseItem) PlaylistStore.items.get(i)).getCachePath().equalsIgnoreCase(contentUrl)) {
                    DatabaseManager.removeCategory(prevItemName, contentUrl);
                    PlaylistStore.items.remove(i);
                    break;
                }
            }
            DatabaseManager.insertCategory(item.getLink(), contentUrl, userName, item.getStreamFormat());
            PlaylistStore.items.add(item);
        }
    }
}
