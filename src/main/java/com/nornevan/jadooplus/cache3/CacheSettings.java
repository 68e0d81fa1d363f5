/*
 * Holds the url, item total, cache time, mode and title of one cache entry; setSettings writes
 * them together and the caches read the fields directly.
 */
package com.nornevan.jadooplus.cache3;

public class CacheSettings {
    public String url = null;
    public int totalItems = 0;
    public int cacheTime = 0;
    /**
     * A mode of 0 makes the caches empty their stored list in place whenever it is read.
     */
    public int mode = 0;
    public String title = null;

    public void setSettings(String url, int totalItems, int cacheTime, int mode, String title) {
        this.url = url;
        this.totalItems = totalItems;
        this.mode = mode;
        this.title = title;
        // -1 keeps the current cache time
        if (cacheTime != -1) {
            this.cacheTime = cacheTime;
        }
    }
}
