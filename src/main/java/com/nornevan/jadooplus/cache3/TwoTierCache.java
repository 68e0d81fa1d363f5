/*
 * Holds a top-level list of BaseItem entries with one CacheSettings, plus per-key settings and
 * per-key item lists, where a key is a sub-item title or a JSON id. Calls with a null search act
 * on the top level, and calls with a search act on that key's entries. Per-key settings come from
 * parseItems (JSON) or addItems (BaseItem), while per-key lists are filled only by addItems with a
 * search. When the top-level list reaches the stored total, per-key lists that have no matching
 * settings are dropped. init must run before any other call.
 */
package com.nornevan.jadooplus.cache3;

import com.nornevan.jadooplus.tier.model.BaseItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Set;

public class TwoTierCache extends BaseCache {
    public ArrayList items = null;
    /**
     * Key to its item list; getItemMap returns this map object itself.
     */
    public HashMap itemsByKey = null;
    public CacheSettings settings = null;
    /**
     * Key to its CacheSettings; a missing key makes the getters return -1 or null.
     */
    public HashMap settingsByKey = null;
    public int currentTier = 0;
    private int currentPage = 0;
    private int lastPage = 0;
    private String link = null;
    private boolean active = false;
    private String title = null;
    private int version = 0;
    private boolean firstLoad = true;

    @Override
    public String getValue(String parentID) {
        return title;
    }

    @Override
    public ArrayList loadItems(String id, String parentID) {
        if (settings.mode == 0) {
            int size = items.size();
            for (int i = 0; i < size; i++) {
                items.remove(0);
            }
        }
        return items;
    }

    @Override
    public ArrayList findItems(String id, String parentID, String search) {
        ArrayList tempList = null;
        CacheSettings temp = null;
        int size = 0;
        int i = 0;
        if (search == null) {
            // The first load keeps the items even when caching is off
            if (settings.mode == 0 && !firstLoad) {
                size = items.size();
                for (i = 0; i < size; i++) {
                    items.remove(0);
                }
            } else {
                firstLoad = false;
            }
            tempList = items;
        } else {
            // Settings and list are looked up separately; the list is emptied only when that key's
            // settings exist with mode 0, and an unknown key gives null.
            temp = (CacheSettings) settingsByKey.get(search);
            tempList = (ArrayList) itemsByKey.get(search);
            if (tempList == null) {
                tempList = null;
            } else if (temp != null && temp.mode == 0) {
                size = tempList.size();
                for (i = 0; i < size; i++) {
                    tempList.remove(0);
                }
            }
        }
        return tempList;
    }

    @Override
    public void setMode(int mode) {
        version = mode;
    }

    @Override
    public void setSettings(String link, int total_items, int currentPage, int pageIndex, String title) {
        settings.setSettings(link, total_items, currentPage, pageIndex, title);
        this.currentPage = currentPage;
    }

    @Override
    public void setTotal(String id, String parentID, String search, int totalItems) {
        CacheSettings temp = null;
        if (search == null) {
            if (settings != null) {
                settings.totalItems = totalItems;
                return;
            }
            return;
        }
        temp = (CacheSettings) settingsByKey.get(search);
        if (temp != null) {
            temp.totalItems = totalItems;
        }
    }

    @Override
    public void setActive(String id, String parentID, boolean mode) {
        // id and parentID are ignored; isActive returns this single flag.
        active = mode;
    }

    @Override
    public void fillItems(String parentID, ArrayList items) {
        if (this.items != null && items != null) {
            int size = items.size();
            StringPair temp = null;
            BaseItem baseItem = null;
            while (size < this.items.size()) {
                baseItem = (BaseItem) this.items.get(size);
                temp = new StringPair();
                temp.setPair(baseItem.getTitle(), baseItem.getLink());
                items.add(temp);
                size++;
            }
        }
    }

    @Override
    public void addItems(String id, String parentID, String search, ArrayList items) {
        ArrayList tempList;
        int size = 0;
        int i = 0;
        if (search == null) {
            size = items.size();
            // Adds only the incoming items past the current size; each gets per-key settings under
            // its title with label as url, count as total and lastPage as cache time. Their mode
            // stays 0, so a later findItems with that key empties its list.
            if (this.items.size() < size) {
                for (i = this.items.size(); i < size; i++) {
                    CacheSettings temp = null;
                    // True only on the first iteration into an empty list, so settings left from
                    // parseItems or an earlier load are cleared before the new items are added.
                    if (this.items.size() == 0) {
                        settingsByKey.clear();
                    }
                    BaseItem item = (BaseItem) items.get(i);
                    this.items.add(item);
                    temp = new CacheSettings();
                    temp.url = item.getLabel();
                    temp.totalItems = item.getCount();
                    temp.cacheTime = lastPage;
                    settingsByKey.put(item.getTitle(), temp);
                }
                // Once every item is loaded, drop cached lists whose key is no longer listed
                if (this.items.size() == settings.totalItems) {
                    // Example: total 3 with titles A, B and C and itemsByKey keys A and D, so D is
                    // removed. Keys are gathered first so the map is not changed while its key set
                    // is iterated. This check runs only when new items were added.
                    tempList = new ArrayList();
                    Set keys = itemsByKey.keySet();
                    Set keys2 = settingsByKey.keySet();
                    for (Object obj : keys) {
                        if (!keys2.contains(obj)) {
                            tempList.add((String) obj);
                        }
                    }
                    i = 0;
                    while (i < tempList.size()) {
                        itemsByKey.remove(tempList.get(i));
                        i++;
                    }
                    tempList.clear();
                }
            }
            return;
        }
        // With a search, a new key gets a copy of the incoming items, an existing empty list is
        // refilled, and an existing non-empty list is left unchanged.
        tempList = (ArrayList) itemsByKey.get(search);
        if (tempList == null) {
            tempList = new ArrayList();
            tempList.addAll(items);
            itemsByKey.put(search, tempList);
            return;
        } else if (tempList.size() == 0) {
            tempList.addAll(items);
        }
    }

    @Override
    public void parseItems(ArrayList items, int currentPage, int pageIndex, String title) {
        try {
            int i = 0;
            while (i < items.size()) {
                CacheSettings temp = new CacheSettings();
                temp.setSettings(((org.b.JSONObject) items.get(i)).optString("items_link"), ((org.b.JSONObject) items.get(i)).optInt("total_items"), currentPage, ((org.b.JSONObject) items.get(i)).optInt("cache"), title);
                lastPage = currentPage;
                settingsByKey.put(((org.b.JSONObject) items.get(i)).getString("id"), temp);
                i++;
            }
        } catch (org.b.JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public String getSubtitle(String id, String parentID, String search) {
        // Returns the link given to setLink, or null before any call.
        return link != null ? link : null;
    }

    @Override
    public HashMap getItemMap(String id, String parentID) {
        return itemsByKey;
    }

    @Override
    public int getCount(String id, String parentID, String search) {
        CacheSettings temp;
        if (search == null) {
            return settings != null ? settings.cacheTime : -1;
        } else {
            temp = (CacheSettings) settingsByKey.get(search);
            return temp != null ? temp.cacheTime : -1;
        }
    }

    @Override
    public void release() {
        int i;

        if (settings != null) {
            settings = null;
        }
        if (items != null) {
            int size = items.size();
            for (i = 0; i < size; i++) {
                items.remove(0);
            }
            items = null;
        }
        if (settingsByKey != null) {
            settingsByKey.clear();
            settingsByKey = null;
        }
        if (itemsByKey != null) {
            itemsByKey.clear();
            itemsByKey = null;
        }
    }

    public void setLink(String link) {
        this.link = link;
    }

    @Override
    public boolean isActive(String id, String parentID) {
        return active;
    }

    @Override
    public int getTotal(String id, String parentID, String search) {
        CacheSettings temp;
        if (search == null) {
            return settings != null ? settings.totalItems : -1;
        } else {
            temp = (CacheSettings) settingsByKey.get(search);
            return temp != null ? temp.totalItems : -1;
        }
    }

    /**
     * Creates all four structures fresh, so a second call discards everything cached.
     */
    public void init() {
        settings = new CacheSettings();
        settingsByKey = new HashMap();
        items = new ArrayList();
        itemsByKey = new HashMap();
    }

    @Override
    public void setLabel(String parentID, String label) {
        // Stored as the title that getValue returns.
        title = label;
    }

    @Override
    public String getUrl(String id, String parentID, String search) {
        CacheSettings temp;
        if (search == null) {
            return settings != null ? settings.url : null;
        } else {
            temp = (CacheSettings) settingsByKey.get(search);
            return temp != null ? temp.url : null;
        }
    }

    @Override
    public String getTag(String id, String parentID, String search) {
        CacheSettings temp;
        if (search == null) {
            return settings != null ? settings.title : null;
        } else {
            temp = (CacheSettings) settingsByKey.get(search);
            return temp != null ? temp.title : null;
        }
    }

    @Override
    public void reset(String id, String parentID, String search) {
        release();
    }
}
