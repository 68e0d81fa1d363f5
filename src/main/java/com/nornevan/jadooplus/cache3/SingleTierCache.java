/*
 * Holds one flat list of items and one CacheSettings record; the manager uses it for search-keyed
 * caches, and the multi-tier cache uses it for one-tier children. Every method ignores the id,
 * parentID and search arguments, except findItems, which needs a non-null search. init must run
 * first, and release or reset leaves settings3 and items null.
 */
package com.nornevan.jadooplus.cache3;

import java.util.ArrayList;

public class SingleTierCache extends BaseCache {
    public ArrayList items = null;
    public CacheSettings settings3 = null;
    private int lastPage2 = 0;
    private String link2 = null;
    private int lastMode = 0;

    @Override
    public ArrayList loadItems(String id, String parentID) {
        // With mode 0 the list is emptied in place, and the same empty list object is returned.
        if (settings3.mode == 0) {
            int size = items.size();
            for (int i = 0; i < size; i++) {
                items.remove(0);
            }
        }
        return items;
    }

    @Override
    public ArrayList findItems(String id, String parentID, String search) {
        // Gives null for a null search or after release; otherwise gives the same list object, and
        // it is never emptied here whatever the mode.
        if (search == null || items == null) {
            return null;
        }
        return items;
    }

    @Override
    public void setMode(int mode) {
        lastMode = mode;
    }

    @Override
    public void setSettings(String link, int total_items, int currentPage, int pageIndex, String title) {
        settings3.setSettings(link, total_items, currentPage, pageIndex, title);
        lastPage2 = currentPage;
        lastMode = pageIndex;
    }

    @Override
    public void setTotal(String id, String parentID, String search, int totalItems) {
        settings3.totalItems = totalItems;
    }

    @Override
    public String getSubtitle(String id, String parentID, String search) {
        // Always null; this cache keeps no subtitle.
        String subtitle = null;
        return subtitle;
    }

    @Override
    public void release() {
        if (settings3 != null) {
            settings3 = null;
        }
        if (items != null) {
            int size = items.size();
            for (int i = 0; i < size; i++) {
                items.remove(0);
            }
            items = null;
        }
    }

    public void setLink(String link) {
        link2 = link;
    }

    @Override
    public int getCount(String id, String parentID, String search) {
        return lastPage2;
    }

    @Override
    public int getTotal(String id, String parentID, String search) {
        return settings3.totalItems;
    }

    public void init() {
        settings3 = new CacheSettings();
        items = new ArrayList();
    }

    @Override
    public String getUrl(String id, String parentID, String search) {
        return settings3.url;
    }

    @Override
    public void reset(String id, String parentID, String search) {
        release();
    }
}
