/*
 * Keeps one shared map of caches keyed by a search term, a parent id or an id, and sends every
 * static call to the single cache held in the current field. Call init before selectCache, and
 * selectCache before any other accessor, because each forwarding method dereferences current. The
 * triple (id, parentID, search) picks both the map key and the cache type: search alone gives a
 * single-tier cache, parentID without id gives a two-tier cache, and anything else gives a
 * multi-tier cache. release shuts every stored cache and drops the map, so init must run again
 * before the next selectCache.
 */
package com.nornevan.jadooplus.cache3;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class CacheManager {
    public static String appName;
    public static String emptyString;
    public static int sizeLimit;
    public static int loadCount;
    public static ArrayList items;

    /**
     * The cache every forwarding method acts on; removeCache and release leave it pointing at the
     * old instance, so callers reselect before further use.
     */
    private static BaseCache current;
    public static TwoTierCache twoTierCache;
    public static  MultiTierCache multiTierCache;
    public static  SingleTierCache singleTierCache;

    /**
     * Key string to cache instance; created by init and set to null by release.
     */
    private static HashMap cacheMap;

    static {
        appName = "Nornevan Live";
        emptyString = "";
        sizeLimit = 0;
        loadCount = 0;
        items = null;
        current = null;
        twoTierCache = null;
        multiTierCache = null;
        singleTierCache = null;
        cacheMap = null;
    }



    public static String getValue(String parentID) {
        return current.getValue(parentID);
    }

    public static ArrayList getItems(String id, String parentID) {
        return current.loadItems(id, parentID);
    }

    /**
     * Creates the map only when it is missing, so repeated calls keep the caches already stored.
     */
    public static void init() {
        if (cacheMap == null) {
            cacheMap = new HashMap();
        }
    }

    // Picks (and creates on first use) the cache keyed by search term, parent id or id
    public static void selectCache(String id, String parentID, String search) {
        // Examples: (null, null, "news") stores a SingleTierCache under "news"; (null, "p1",
        // anything) stores a TwoTierCache under "p1" whatever search is; ("m1", …) stores a
        // MultiTierCache under "m1". With all three null the last branch runs and the cache goes
        // under the null key, which HashMap allows. A key already present returns the stored cache
        // whatever its type.
        if (id == null && parentID == null && search != null) {
            if (!cacheMap.containsKey(search)) {
                SingleTierCache singleTierCache = new SingleTierCache();
                singleTierCache.init();
                cacheMap.put(search, singleTierCache);
            }
            current = (BaseCache) cacheMap.get(search);
        } else if (id == null && parentID != null) {
            if (!cacheMap.containsKey(parentID)) {
                TwoTierCache twoTier = new TwoTierCache();
                twoTier.init();
                cacheMap.put(parentID, twoTier);
            }
            current = (BaseCache) cacheMap.get(parentID);
        } else {
            if (!cacheMap.containsKey(id)) {
                MultiTierCache mutli = new MultiTierCache();
                mutli.init();

                cacheMap.put(id, mutli);
            }
            current = (BaseCache) cacheMap.get(id);
        }
    }

    public static void addItems(String id, String parentID, String search, ArrayList items) {
        current.addItems(id, parentID, search, items);
    }

    /**
     * The first two branches match selectCache, and the search-only case ignores items. With id
     * set and parentID null, the multi-tier cache's own settings are written and its child caches
     * are built from items; with both set, updateCache refreshes the child stored under parentID.
     * cacheTime fills the currentPage slot of each callee.
     */
    public static void updateItems(String id, String parentID, String search, String url, int totalItems, int cacheTime, ArrayList items, int lastPage, int pageIndex, String title) {
        if (id == null && parentID == null && search != null) {
            current.setSettings(url, totalItems, cacheTime, pageIndex, title);
        } else if (id == null && parentID != null) {
            current.setSettings(url, totalItems, cacheTime, pageIndex, title);
            if (items != null) {
                current.parseItems(items, lastPage, pageIndex, title);
            }
        } else if (parentID == null) {
            current.setSettingsFor(url, totalItems, cacheTime, pageIndex, title);
            current.loadTiers(items);
        } else {
            current.updateCache(parentID, url, totalItems, cacheTime, items, lastPage, pageIndex, title);
        }
    }

    public static void setPageIndex(String id, String parentID, String search, int totalItems) {
        current.setTotal(id, parentID, search, totalItems);
    }

    public static void setActive(String id, String parentID, boolean mode) {
        current.setActive(id, parentID, mode);
    }

    public static void setItems(String search, ArrayList items) {
        current.fillItems(search, items);
    }

    public static String getName() {
        return current.getName();
    }

    public static String getLink(String id, String parentID, String search) {
        return current.getSubtitle(id, parentID, search);
    }

    public static HashMap getMap(String id, String parentID) {
        return current.getItemMap(id, parentID);
    }

    public static void setTitle(String title) {
        current.setTitle(title);
    }

    public static int getCount(String id, String parentID, String search) {
        return current.getCount(id, parentID, search);
    }

    /**
     * Both arguments are ignored; the result is whatever the current cache's getItems returns.
     */
    public static ArrayList getCachedItems(String id, String parentID) {
        return current.getItems();
    }

    /**
     * Each stored cache is released before the map is cleared; cacheMap is then null, so init has
     * to run before selectCache or removeCache is used again.
     */
    public static void release() {
        for (Map.Entry entry : (Set<Map.Entry>) cacheMap.entrySet()) {
            ((BaseCache) entry.getValue()).release();
        }
        cacheMap.clear();
        cacheMap = null;
    }

    public static int getTotal(String id, String parentID, String search) {
        return current.getTotal(id, parentID, search);
    }

    public static boolean isEnabled(String id, String parentID) {
        return current.isActive(id, parentID);
    }

    public static String getUrl(String id, String parentID, String search) {
        return current.getUrl(id, parentID, search);
    }

    public static void setLabel(String id, String label) {
        current.setLabel(id, label);
    }

    public static String getTag(String id, String parentID, String search) {
        return current.getTag(id, parentID, search);
    }

    public static ArrayList getItemsFor(String id, String parentID, String search) {
        return current.findItems(id, parentID, search);
    }

    /**
     * Reset runs on the current cache first, then the map entry is removed by key: search for the
     * search-only case, id when parentID is null, and parentID otherwise. The current field still
     * refers to the reset cache.
     */
    public static void removeCache(String id, String parentID, String search) {
        current.reset(id, parentID, search);
        if (id == null && parentID == null && search != null) {
            cacheMap.remove(search);
        } else if (id != null && parentID == null) {
            cacheMap.remove(id);
        } else {
            cacheMap.remove(parentID);
        }
    }
}
