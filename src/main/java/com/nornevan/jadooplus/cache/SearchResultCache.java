/*
 * Caches search results both in memory (entries) and in the "SearchResults" preferences file, as
 * one JSON string per item plus a "savedTimeStamp" long. init must run first: it sets the static
 * context that save, load and getCachedResults rely on, reloads stored items and reads the
 * timestamp back. getCachedResults hands out entries only within an hour of that timestamp.
 */
package com.nornevan.jadooplus.cache;

import android.content.Context;

import com.nornevan.jadooplus.tier.model.BaseItem;
import com.nornevan.jadooplus.tier.model.NamedItem;

import java.util.ArrayList;
import java.util.Map;

public class SearchResultCache {

    public static ArrayList entries = null;
    private static Context context;
    public static long timestamp = 0;

    // Cached results are valid for one hour; afterwards the stored results are cleared.
    public static ArrayList getCachedResults() {
        // With timestamp 0, because nothing was ever saved, the difference far exceeds 3600000 ms.
        // The file is cleared and null is returned, while entries and timestamp in memory stay as
        // they were.
        if ((System.currentTimeMillis() - timestamp) < 3600000) {
            return entries;
        } else {
            clear(context);
        }
        return null;
    }

    /**
     * The keys do not match the getters: "name" holds getLink, "link" holds getLabel and "id"
     * holds getTitle. load passes id, name and link to setExtraData in that order.
     */
    public static org.b.JSONObject toJson(BaseItem entry) {
        org.b.JSONObject object = new org.b.JSONObject();
        try {
            object.put("name", entry.getLink());
            object.put("link", entry.getLabel());
            object.put("id", entry.getTitle());
        } catch (org.b.JSONException e) {
            object = null;
            e.printStackTrace();
        }
        return object;
    }

    public static void init(Context context) {
        SearchResultCache.context = context;
        // The list is recreated before load so that repeated init calls do not add the stored
        // items twice.
        entries = new ArrayList();
        load();
        timestamp = PrefsHelper.getLong(context, "savedTimeStamp", 0, "SearchResults");
    }

    public static void save(ArrayList entries, long timestamp) {
        // The file is cleared first so items from an earlier save do not survive. Each key is
        // title plus link, so two items with the same title and link share one key and only the
        // last one stays in the file, while the in-memory list keeps both.
        clear(context);
        SearchResultCache.entries.clear();
        for (int i = 0; i < entries.size(); i++) {
            BaseItem item = (BaseItem) entries.get(i);
            org.b.JSONObject json = toJson(item);
            String token = item.getTitle() + item.getLink();
            PrefsHelper.putString(context, token, json.toString(), "SearchResults");
            SearchResultCache.entries.add(item);
        }
        PrefsHelper.putLong(context, "savedTimeStamp", timestamp, "SearchResults");
        SearchResultCache.timestamp = timestamp;
    }

    private static void load() {
        Map<String, ?> keys = PrefsHelper.getPrefs(context, "SearchResults").getAll();

        for (Map.Entry<String, ?> entry : keys.entrySet()) {
            try {
                // The "savedTimeStamp" entry in the same file is a Long, so this cast throws and
                // the generic catch skips it.
                String payload = (String) entry.getValue();
                org.b.JSONObject json = new org.b.JSONObject(payload);
                BaseItem item = new NamedItem();
                item.setExtraData(json.getString("id"), json.getString("name"), json.getString("link"));
                entries.add(item);
            } catch (org.b.JSONException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static void clear(Context context) {
        PrefsHelper.clearPrefs(context, "SearchResults");
    }

}
