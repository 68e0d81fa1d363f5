/*
 * Keeps the saved playlists in a static list that mirrors the database. init must run first to set
 * the context and dialog; load then rebuilds the list by walking the stored categories one at a
 * time. Preference entries are parsed synchronously. Other entries go to an M3uChannelParser,
 * whose result comes back through StoreEventListener; that listener appends the item, increments
 * index and calls loadNext again, so the walk advances one entry per callback. save, update and
 * remove change the list and the database together, and clear drops the list and releases the
 * shared dialog.
 */
package com.nornevan.jadooplus.playlist.store;

import android.content.Context;

import com.nornevan.jadooplus.dialog2.AppDialog;
import com.nornevan.jadooplus.database.Category;
import com.nornevan.jadooplus.database.DatabaseManager;
import com.nornevan.jadooplus.download.CategoryLoader;
import com.nornevan.jadooplus.b.listener.CallbackListener;
import com.nornevan.jadooplus.b.listener.MessageListener;
import com.nornevan.jadooplus.b.parser.M3uChannelParser;
import com.nornevan.jadooplus.tier.model.BaseItem;
import com.nornevan.jadooplus.tier.model.StreamConfig;

import org.b.JSONObject;

import java.util.ArrayList;

public class PlaylistStore {
    /**
     * Null until load runs and again after clear. addItem, update and remove dereference it.
     */
    static ArrayList items = null;
    private static Context context;
    private static M3uChannelParser loader;
    private static CallbackListener listener = new StoreEventListener();
    private static ArrayList pendingEntries;
    /**
     * Position in pendingEntries of the entry being loaded. It is shared with StoreEventListener,
     * which advances it after each parser result.
     */
    static int index;
    static AppDialog dialog = null;
    /**
     * Set by save for non-M3U items and read later by ItemUpdateListener and CancelClickListener,
     * so a newer save replaces the callback for any prompt still open.
     */
    static MessageListener callback = null;

    public static void load() {
        try {
            // Replaces any previous list, so a reload starts from an empty list.
            items = new ArrayList();

            if (items.isEmpty()) {
                pendingEntries = DatabaseManager.getCategories();
                index = 0;
                // With no stored categories, loadNext is never started and items stays an empty
                // list.
                if (pendingEntries != null)
                    if (pendingEntries.size() > 0)
                        loadNext();
            }
        } catch (Exception e) {
            // An exception is printed, and items keeps whatever was added before it.
            e.printStackTrace();
        }
    }

    public static void init(Context ctx) {
        context = ctx;

        DatabaseManager.initialize(context);

        dialog = AppDialog.getInstance(context);
    }


    /**
     * M3U items go to ItemStoreHelper, which keeps the callback per prompt. Other items store the
     * callback in the static field for the prompt listeners.
     */
    public static void save(BaseItem item, String contentUrl, String userName, MessageListener callback) {
        if (item.isM3u()) {
            ItemStoreHelper.saveItem(context, item, contentUrl, userName, callback);
        } else {
            PlaylistStore.callback = callback;

            // An existing URL defers the change to the Update and Cancel buttons. If dialog is
            // null, nothing changes and no message is sent.
            if (DatabaseManager.hasCategory(contentUrl)) {
                if (dialog != null) {
                    dialog.showWithTwoButtons("Data from same url/file already exists, do you want to update?", "Update", "Cancel");
                    dialog.firstButton.setOnClickListener(new ItemUpdateListener(item, contentUrl, userName));
                    dialog.secondButton.setOnClickListener(new CancelClickListener());
                }
            } else {
                DatabaseManager.insertCategory(item.getLink(), contentUrl, userName, item.getStreamFormat());
                addItem(item);

                if (PlaylistStore.callback != null)
                    PlaylistStore.callback.onMessage("newItemAdded");
            }
        }
    }

    public static void clear() {
        if (items != null) {
            items.clear();
            items = null;
        }

        if (dialog != null) {
            dialog.dismiss();
            // After the shared instance is released and the field is nulled, save no longer
            // prompts for existing URLs until init runs again.
            dialog.dismissInstance();

            dialog = null;
        }
    }

    /**
     * Example with entries [Preferences, A, B]: index 0 is parsed inline and the walk recurses to
     * index 1. A is handed to the parser and this call returns. When A's onSuccess arrives,
     * StoreEventListener bumps index to 2 and starts B.
     */
    static void loadNext() {
        if (index < pendingEntries.size()) {
            Category cat = (Category) pendingEntries.get(index);

            // Preference entries are parsed here; all others go through the parser, which reports back via the listener
            if (cat.getSourcePath().contains("Preferences")) {
                StreamConfig settings = CategoryLoader.parseCategory(cat.getJsonData(), cat.getSourcePath());
                if (settings != null) {
                    CategoryLoader.saveCategory(settings);
                    addItem(settings);
                    index++;
                    // Settings that fail to parse are skipped; in both branches index moves on and
                    // the walk recurses to the next entry.
                    loadNext();
                } else {
                    index++;
                    loadNext();
                }
            } else {
                // The parser is built once, then reused for every later entry in this and later
                // loads.
                if (loader == null) {
                    loader = new M3uChannelParser(context);
                    loader.setListener(listener);
                }
                try {
                    loader.setSource(((Category) pendingEntries.get(index)).getSourcePath(), ((Category) pendingEntries.get(index)).isM3u(), ((Category) pendingEntries.get(index)).isUsb());
                    JSONObject obj = new JSONObject(((Category) pendingEntries.get(index)).getJsonData());
                    // This branch does not advance index itself. The parser's onSuccess or
                    // onFailure, handled in StoreEventListener, continues the walk.
                    loader.parseJson(obj);
                } catch (Exception e) {
                    // A source or JSON that throws during setup skips the entry and moves on to
                    // the next one.
                    index++;
                    loadNext();
                }
            }
        }
    }

    static void addItem(BaseItem item) {
        items.add(item);
    }

    public static ArrayList getItems() {
        return items;
    }

    /**
     * Same replace-or-move rule as ItemStoreHelper.updateItem, but it works on this class's list
     * directly and is called from ItemUpdateListener.
     */
    static void update(BaseItem item, String contentUrl, String userName) {
        String prevItemName = DatabaseManager.getCategoryName(contentUrl);
        if (prevItemName.equalsIgnoreCase(item.getLink())) {
            for (int i = 0; i < items.size(); i++) {
                if (((BaseItem) items.get(i)).getLink().equalsIgnoreCase(item.getLink()) && ((BaseItem) items.get(i)).getCachePath().equalsIgnoreCase(item.getCachePath())) {
                    DatabaseManager.removeCategory(item.getLink(), item.getCachePath());
                    items.remove(i);
                    DatabaseManager.insertCategory(item.getLink(), item.getCachePath(), userName, item.getStreamFormat());
                    items.add(i, item);
                    break;
                }
            }
        } else {
            for (int i = 0; i < items.size(); i++) {
                if (((BaseItem) items.get(i)).getLink().equalsIgnoreCase(prevItemName) && ((BaseItem) items.get(i)).getCachePath().equalsIgnoreCase(contentUrl)) {
                    DatabaseManager.removeCategory(prevItemName, contentUrl);
                    items.remove(i);
                    break;
                }
            }
            DatabaseManager.insertCategory(item.getLink(), contentUrl, userName, item.getStreamFormat());
            items.add(item);
        }
    }

    /**
     * Returns false when removal throws. Removing the last item also resets the database.
     */
    public static boolean remove(BaseItem item, int position) {
        try {
            // Removes by position first, so item must be the entry at that position for the list
            // and the database to agree.
            items.remove(position);
            DatabaseManager.removeCategory(item.getLink(), item.getCachePath());
            if (items.isEmpty())
                DatabaseManager.reset();
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }

        return true;
    }
}
