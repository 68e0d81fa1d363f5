/*
 * Keeps its own list of top-level items and a map from an item title or JSON id to single-tier or
 * two-tier child caches, and forwards most calls to the child named by parentID. Answers about its
 * own level (total, url, tag, active flag, count) come from settings2 and its fields when id is
 * set and parentID is null. Children are built either from JSON tier descriptions in loadTiers or
 * from BaseItem entries in addItems, where the item's thumbnail text picks the kind. init must run
 * before any other call because items, settings2 and cacheMap start null.
 */
package com.nornevan.jadooplus.cache3;

import com.nornevan.jadooplus.tier.model.BaseItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class MultiTierCache extends BaseCache {
    /**
     * Top-level items in load order; addItems appends only the part of the incoming list that lies
     * past this list's size.
     */
    public ArrayList items = null;
    private CacheSettings settings2 = null;
    private HashMap cacheMap = null;
    /**
     * Scratch reference to the child being called; each method assigns it before use, so no call
     * depends on its earlier value.
     */
    private BaseCache current = null;
    /**
     * Set from the currentPage argument of setSettingsFor and returned by getCount for the
     * own-level case.
     */
    private int totalTier = 0;
    /**
     * Written by updateCache and passed as the cache time to children that addItems creates or
     * refreshes.
     */
    private int currentPage = 0;
    private int lastPage = 0;
    private boolean enabled = false;
    private String title2 = null;

    @Override
    public String getValue(String parentID) {
        String temp = null;
        if (parentID != null && cacheMap.containsKey(parentID)) {
            current = null;
            if (cacheMap.get(parentID) instanceof TwoTierCache) {
                current = (TwoTierCache) cacheMap.get(parentID);
                temp = current.getValue(parentID);
            }
        }
        return temp;
    }

    @Override
    public ArrayList getItems() {
        // With mode 0 the list is emptied in place before it is returned, so the caller gets the
        // same, now empty, list object; otherwise the list is returned unchanged.
        if (settings2.mode == 0) {
            int size = items.size();
            for (int i = 0; i < size; i++) {
                items.remove(0);
            }
        }
        return items;
    }

    @Override
    public ArrayList loadItems(String parentID, String id) {
        ArrayList temp = null;
        if (cacheMap.containsKey(id)) {
            current = null;
            current = (BaseCache) cacheMap.get(id);
            temp = current.loadItems(parentID, id);
        }
        return temp;
    }

    @Override
    public ArrayList findItems(String id, String parentID, String search) {
        ArrayList temp = null;
        int size = 0;
        // Own-level request: only id is set. With mode 0 the list is emptied before it is
        // returned.
        if (id != null && parentID == null && search == null) {
            if (settings2.mode == 0) {
                size = items.size();
                for (int i = 0; i < size; i++) {
                    items.remove(0);
                }
            }
            temp = items;
        } else if (cacheMap.containsKey(parentID)) {
            current = null;
            current = (BaseCache) cacheMap.get(parentID);
            temp = current.findItems(id, parentID, search);
        }
        return temp;
    }

    @Override
    public void updateCache(String parentID, String link, int total_items, int currentPage, ArrayList items, int lastPage, int pageIndex, String title) {
        if (cacheMap.containsKey(parentID)) {
            current = null;
            current = (BaseCache) cacheMap.get(parentID);
            current.setSettings(link, total_items, currentPage, pageIndex, title);
            this.currentPage = currentPage;
            if (items != null) {
                current.parseItems(items, lastPage, pageIndex, title);
            }
            this.lastPage = lastPage;
        }
    }

    @Override
    public void setTotal(String id, String parentID, String search, int totalItems) {
        // id alone sets the own total; otherwise the child under parentID is updated, and an
        // unknown key is ignored.
        if (id != null && parentID == null && search == null) {
            settings2.totalItems = totalItems;
        } else if (cacheMap.containsKey(parentID)) {
            current = null;
            current = (BaseCache) cacheMap.get(parentID);
            current.setTotal(id, parentID, search, totalItems);
        }
    }

    @Override
    public void setActive(String id, String parentID, boolean mode) {
        // Any call with id set and parentID null sets the own flag, whatever search holds.
        if (id != null && parentID == null) {
            enabled = mode;
        } else if (cacheMap.containsKey(parentID)) {
            current = null;
            current = (BaseCache) cacheMap.get(parentID);
            current.setActive(id, parentID, mode);
        }
    }

    @Override
    public void fillItems(String parentID, ArrayList items) {
        // The child under parentID must be a TwoTierCache for this cast to succeed.
        if (parentID != null && cacheMap.containsKey(parentID)) {
            current = null;
            current = (TwoTierCache) cacheMap.get(parentID);
            current.fillItems(parentID, items);
        }
    }

    @Override
    public void addItems(String id, String parentID, String search, ArrayList items) {
        int i = 0;
        BaseItem baseItem = null;
        int index = 0;
        // Every call except the own-level one (id set, parentID and search null) goes to the
        // two-tier child under parentID; an unknown parentID is ignored.
        if (id == null || parentID != null || search != null) {
            if (cacheMap.containsKey(parentID)) {
                current = null;
                current = (TwoTierCache) cacheMap.get(parentID);
                current.addItems(id, parentID, search, items);
                return;
            }
            return;
        }
        // Starts at the number of items already held, so callers pass the full growing list each
        // time. Example: 10 held and 25 incoming appends indexes 10 to 24; an incoming list of 10
        // or fewer adds nothing.
        for (index = this.items.size(); index < items.size(); index++) {
            baseItem = (BaseItem) items.get(index);
            this.items.add(baseItem);
            // A child already stored under the title has its settings refreshed: label as url,
            // count as total, currentPage as cache time, position as mode, and a null title that
            // overwrites the stored one.
            if (cacheMap.containsKey(baseItem.getTitle())) {
                current = null;
                current = (BaseCache) cacheMap.get(baseItem.getTitle());
                current.setSettings(((BaseItem) items.get(index)).getLabel(), ((BaseItem) items.get(index)).getCount(), currentPage, ((BaseItem) items.get(index)).getPosition(), null);
            } else if (baseItem.getThumbnail().equalsIgnoreCase("1-TierView")) {
                SingleTierCache singleTierCache = new SingleTierCache();
                singleTierCache.init();
                singleTierCache.setLink(((BaseItem) items.get(index)).getDisplayName());
                singleTierCache.setMode(((BaseItem) items.get(index)).getPosition());
                singleTierCache.setSettings(((BaseItem) items.get(index)).getLabel(), ((BaseItem) items.get(index)).getCount(), currentPage, ((BaseItem) items.get(index)).getPosition(), null);
                cacheMap.put(baseItem.getTitle(), singleTierCache);
            } else if (baseItem.getThumbnail().equalsIgnoreCase("2-TierView") && !cacheMap.containsKey(baseItem.getTitle())) {
                TwoTierCache twoTierCache = new TwoTierCache();
                twoTierCache.init();
                twoTierCache.setLink(((BaseItem) items.get(index)).getDisplayName());
                twoTierCache.setMode(((BaseItem) items.get(index)).getPosition());
                twoTierCache.setSettings(((BaseItem) items.get(index)).getLabel(), ((BaseItem) items.get(index)).getCount(), currentPage, ((BaseItem) items.get(index)).getPosition(), null);
                cacheMap.put(baseItem.getTitle(), twoTierCache);
            }
        }
        // Once every item is loaded, release child caches that are no longer listed
        if (this.items.size() == settings2.totalItems) {
            // Example: total 3 with titles A, B and C, and map keys A, B and X, so X is released
            // and removed. Stale keys are gathered into temp2 first because removing entries while
            // iterating the key set would throw ConcurrentModificationException.
            ArrayList temp = new ArrayList();
            ArrayList temp2 = new ArrayList();
            Set keys = cacheMap.keySet();
            for (i = 0; i < this.items.size(); i++) {
                temp.add(((BaseItem) this.items.get(i)).getTitle());
            }
            for (Object obj : keys) {
                if (!temp.contains((String) obj)) {
                    temp2.add((String) obj);
                }
            }
            for (i = 0; i < temp2.size(); i++) {
                current = (BaseCache) cacheMap.get(temp2.get(i));
                current.release();
                cacheMap.remove(temp2.get(i));
                current = null;
            }
            temp2.clear();
            temp.clear();
        }
    }

    @Override
    public void loadTiers(ArrayList items) {
        try {
            for (int i = 0; i < items.size(); i++) {
                String view = ((org.b.JSONObject) items.get(i)).getString("view");
                String id = ((org.b.JSONObject) items.get(i)).getString("id");
                if (view.equalsIgnoreCase("1-TierView")) {
                    SingleTierCache singleTierCache = new SingleTierCache();
                    singleTierCache.init();
                    singleTierCache.setLink(((org.b.JSONObject) items.get(i)).getString("link"));
                    singleTierCache.setMode(((org.b.JSONObject) items.get(i)).optInt("cache"));
                    cacheMap.put(id, singleTierCache);
                } else if (view.equalsIgnoreCase("2-TierView")) {
                    TwoTierCache twoTierCache = new TwoTierCache();
                    twoTierCache.init();
                    twoTierCache.setLink(((org.b.JSONObject) items.get(i)).getString("link"));
                    twoTierCache.setMode(((org.b.JSONObject) items.get(i)).optInt("cache"));
                    cacheMap.put(id, twoTierCache);
                }
            }
        } catch (org.b.JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public String getName() {
        return title2;
    }

    @Override
    public String getSubtitle(String id, String parentID, String search) {
        String temp = null;
        if (id == null && parentID != null && cacheMap.containsKey(parentID)) {
            current = null;
            current = (BaseCache) cacheMap.get(parentID);
            temp = current.getSubtitle(id, parentID, search);
        }
        return temp;
    }

    @Override
    public HashMap getItemMap(String parentID, String id) {
        HashMap temp = null;
        if (cacheMap.containsKey(id)) {
            current = null;
            current = (BaseCache) cacheMap.get(id);
            temp = current.getItemMap(parentID, id);
        }
        return temp;
    }

    @Override
    public void setTitle(String title) {
        title2 = title;
    }

    @Override
    public void setSettingsFor(String link, int total_items, int currentPage, int pageIndex, String title) {
        settings2.setSettings(link, total_items, currentPage, pageIndex, title);
        totalTier = currentPage;
    }

    @Override
    public int getCount(String id, String parentID, String search) {
        int total = -1;
        if (id != null && parentID == null && search == null) {
            total = totalTier;
        } else if (cacheMap.containsKey(parentID)) {
            current = null;
            current = (BaseCache) cacheMap.get(parentID);
            total = current.getCount(id, parentID, search);
        }
        return total;
    }

    @Override
    public void release() {
        int i;
        if (items != null) {
            int size = items.size();
            for (i = 0; i < size; i++) {
                items.remove(0);
            }
            items = null;
        }
        if (settings2 != null) {
            settings2 = null;
        }
        if (cacheMap != null) {
            for (Map.Entry entry : (Set<Map.Entry>) cacheMap.entrySet()) {
                ((BaseCache) entry.getValue()).release();
            }
            cacheMap.clear();
            cacheMap = null;
        }
    }

    @Override
    public boolean isActive(String id, String parentID) {
        boolean temp = false;
        if (id != null && parentID == null) {
            temp = enabled;
        } else if (cacheMap.containsKey(parentID)) {
            current = null;
            current = (BaseCache) cacheMap.get(parentID);
            temp = current.isActive(id, parentID);
        }
        return temp;
    }

    @Override
    public int getTotal(String id, String parentID, String search) {
        int total = -1;
        if (id != null && parentID == null && search == null) {
            total = settings2.totalItems;
        } else if (cacheMap.containsKey(parentID)) {
            current = null;
            current = (BaseCache) cacheMap.get(parentID);
            total = current.getTotal(id, parentID, search);
        }
        return total;
    }

    /**
     * items and settings2 are always replaced with fresh objects, but an existing cacheMap is
     * kept, so a second init keeps the children.
     */
    public void init() {
        items = new ArrayList();
        settings2 = new CacheSettings();
        if (cacheMap == null) {
            cacheMap = new HashMap();
        }
    }

    @Override
    public void setLabel(String parentID, String label) {
        if (parentID != null && cacheMap.containsKey(parentID)) {
            current = null;
            if (cacheMap.get(parentID) instanceof TwoTierCache) {
                current = (TwoTierCache) cacheMap.get(parentID);
                current.setLabel(parentID, label);
            }
        }
    }

    @Override
    public String getUrl(String id, String parentID, String search) {
        String temp = null;
        if (id != null && parentID == null && search == null) {
            temp = settings2.url;
        } else if (cacheMap.containsKey(parentID)) {
            current = null;
            current = (BaseCache) cacheMap.get(parentID);
            temp = current.getUrl(id, parentID, search);
        }
        return temp;
    }

    @Override
    public String getTag(String id, String parentID, String search) {
        String temp = null;
        if (id != null && parentID == null && search == null) {
            temp = settings2.title;
        } else if (cacheMap.containsKey(parentID)) {
            current = null;
            current = (BaseCache) cacheMap.get(parentID);
            temp = current.getTag(id, parentID, search);
        }
        return temp;
    }

    @Override
    public void reset(String id, String parentID, String search) {
        if (id != null && parentID == null) {
            release();
        } else if (cacheMap != null && cacheMap.containsKey(parentID)) {
            current = null;
            current = (BaseCache) cacheMap.get(parentID);
            current.reset(id, parentID, search);
            cacheMap.remove(parentID);
        }
    }
}
