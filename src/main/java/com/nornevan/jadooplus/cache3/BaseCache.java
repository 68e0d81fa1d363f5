/*
 * Defines the operations the static cache manager calls on whichever cache is currently selected.
 * Most have do-nothing defaults that return null, or true for isActive, so a subclass overrides
 * only what its data supports. The abstract methods cover item lookup, totals, counts, url,
 * subtitle, reset and release, and every concrete cache must answer them. Each call carries an id,
 * parentID and search triple, and each subclass decides which of the three it keys on.
 */
package com.nornevan.jadooplus.cache3;

import java.util.ArrayList;
import java.util.HashMap;

public abstract class BaseCache {
    public String getValue(String parentID) {
        return null;
    }

    /**
     * The default returns null, so CacheManager.getCachedItems yields null unless the selected
     * cache overrides this.
     */
    public ArrayList getItems() {
        return null;
    }

    public ArrayList loadItems(String id, String parentID) {
        return null;
    }

    public abstract ArrayList findItems(String id, String parentID, String search);

    public void setMode(int mode) {
    }

    public void setSettings(String link, int totalItems, int currentPage, int pageIndex, String title) {
    }

    public void updateCache(String parentID, String link, int totalItems, int currentPage, ArrayList items, int lastPage, int pageIndex, String title) {
    }

    public abstract void setTotal(String id, String parentID, String search, int totalItems);

    public void fillItems(String parentID, ArrayList items) {
    }

    public void setActive(String id, String parentID, boolean mode) {
    }

    public void addItems(String id, String parentID, String search, ArrayList items) {
    }

    public void loadTiers(ArrayList items) {
    }

    public void parseItems(ArrayList items, int lastPage, int pageIndex, String title) {
    }

    public String getName() {
        return null;
    }

    public abstract String getSubtitle(String id, String parentID, String search);

    public HashMap getItemMap(String id, String parentID) {
        return null;
    }

    public void setTitle(String title) {
    }

    public void setSettingsFor(String link, int totalItems, int currentPage, int pageIndex, String title) {
    }

    public abstract int getCount(String id, String parentID, String search);

    public abstract void release();

    /**
     * Defaults to true, so a cache without its own active flag counts as enabled; MultiTierCache
     * overrides it and returns false for an unknown key.
     */
    public boolean isActive(String id, String parentID) {
        return true;
    }

    public abstract int getTotal(String id, String parentID, String search);

    public void setLabel(String parentID, String label) {
    }

    public abstract String getUrl(String id, String parentID, String search);

    public String getTag(String id, String parentID, String search) {
        return null;
    }

    public abstract void reset(String id, String parentID, String search);
}
