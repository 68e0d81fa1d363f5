/*
 * Loads a paged list for one cache key triple into the caller's list, first from the cache and
 * then by chained remote requests until the total read from the cache is reached. While items
 * arrive it searches their titles for two category names: the current one from CacheManager and
 * the saved one from preferences. start sets the keys and the search state, then reads counts and
 * cached items. advance reports what is loaded and requests more, onSuccess appends, scans and
 * chains pages, and onFailure retries or reports. getSelectedIndex later moves the saved item to
 * the front and returns the adjusted current index that OnItemsLoaded events carry.
 */
package com.nornevan.jadooplus.paging;

import android.content.Context;

import com.nornevan.jadooplus.cache3.CacheManager;
import com.nornevan.jadooplus.dialog2.AppConfig;
import com.nornevan.jadooplus.dialog2.DeviceUtils;
import com.nornevan.jadooplus.dialog2.LoadingIndicator;
import com.nornevan.jadooplus.dialog2.PlaybackState;
import com.nornevan.jadooplus.dialog2.RemoteRequest;
import com.nornevan.jadooplus.request.RequestController;
import com.nornevan.jadooplus.request.RequestFlags;
import com.nornevan.jadooplus.storage.PreferenceHelper;
import com.nornevan.jadooplus.tier.model.BaseItem;

import java.util.ArrayList;

public class PrimaryListLoader extends BaseListLoader {

    /**
     * URL template from the cache, passed to DeviceUtils.buildUrl together with offset.
     */
    private String sortKey;
    /**
     * Expected total from CacheManager.getTotal. When it is -1, the first response's size becomes
     * the total.
     */
    private int totalCount;
    private int pageSize;
    private int loadedCount;
    private int categoryId;
    /**
     * Amount offset grows for each received page, read from CacheManager.getCount.
     */
    private int pageStep;
    private int offset;

    private boolean cacheable;
    /**
     * True while a request is pending, so advance does not start a second one.
     */
    private boolean requesting;

    private final int maxRetries = 2;
    private int retryCount;

    private String storeKey;
    private String storeScope;
    private String storeTag;
    private ArrayList items2;

    private boolean loadedOnce;

    /**
     * foundSelected and foundCurrent record which names have been matched. selectionResolved is
     * set once both are matched, or when neither name exists, and it stops further scanning.
     */
    private boolean foundSelected;
    private boolean foundCurrent;
    private boolean selectionResolved;

    private String savedTopCategory;
    private int savedIndex;

    private String topCategory;
    private int currentIndex;

    public PrimaryListLoader(Context context) {
        super(context);

        sortKey = null;
        totalCount = 0;
        loadedCount = 0;
        categoryId = -1;
        retryCount = 0;
        pageStep = 0;
        offset = 0;

        requesting = false;

        storeKey = null;
        storeScope = null;
        storeTag = null;

        items2 = null;

        loadedOnce = false;
        foundSelected = false;
        foundCurrent = false;
        selectionResolved = false;
        savedTopCategory = null;
        savedIndex = 0;
        topCategory = null;
        currentIndex = 0;
        pageSize = 0;
        cacheable = false;
    }

    /**
     * Checks positions from start up to, but not including, end, recording only the first match
     * for each name and ignoring case. A null name never matches, but start marks a null name as
     * already found. Example: current name at 3 and saved name at 7 gives currentIndex 3,
     * savedIndex 7, resolved.
     */
    private void scanSelection(int start, int end) {
        for (int i = start; i < end; i++) {
            if (!foundCurrent && ((BaseItem) items2.get(i)).getTitle().equalsIgnoreCase(topCategory)) {
                foundCurrent = true;
                currentIndex = i;
            }
            if (!foundSelected && ((BaseItem) items2.get(i)).getTitle().equalsIgnoreCase(savedTopCategory)) {
                foundSelected = true;
                savedIndex = i;
            }
        }
        if (foundCurrent && foundSelected) {
            selectionResolved = true;
        }
    }

    private void initialize() {
        loadCounts();
        loadStoredItems();
    }

    private void loadStoredItems() {
        ArrayList list = CacheManager.getItemsFor(storeKey, storeScope, storeTag);
        if (list != null && list.size() > 0) {
            loadedOnce = true;

            // Positions from the previous count up to the cached list's size are scanned.
            // loadedCount and offset then take that size, so the first request starts after the
            // cached items.
            int previousLoaded = loadedCount;
            int newCount = list.size();

            items2.addAll(list);

            if (!selectionResolved) {
                scanSelection(previousLoaded, newCount);
            }

            loadedCount = newCount;
            offset = newCount;
        }
    }

    @Override
    public void reset() {
        if (request != null) {
            request.cancel(toString());
            request = null;
        }
        if (items != null) {
            items.clear();
            items = null;
        }
        // Clears the listener and counters. items2, the keys and the category search state are
        // left as they are.
        listener = null;
        sortKey = null;
        totalCount = 0;
        loadedCount = 0;
        pageStep = 0;
        offset = 0;
        requesting = false;
        retryCount = 0;
    }

    @Override
    public void setCurrentLoadedItems(int itemsCount) {
        // Overrides the count that decides whether requestNextPage still fetches.
        loadedCount = itemsCount;
    }

    @Override
    public void onFailure(int errorId, String errorMessage) {
        requesting = false;

        // Errors 203 and 440 are never retried and are reported with their own prefix. Other
        // errors are retried up to maxRetries times in a row. retryCount goes back to 0 in reset()
        // and after each page that arrives.
        if (errorId != 203 && errorId != 440) {
            if (retryCount < maxRetries) {
                // Error -2 is reported under a different code from other errors before the retry
                // is sent.
                if (errorId == -2) {
                    RemoteRequest.sendReport("0x22013", "Tier 1", "");
                } else {
                    RemoteRequest.sendReport("0x22011", "Tier 1", "");
                }
                requesting = true;
                retryCount++;
                requestNextPage();
            } else if (loadedCount == 0) {
                LoadingIndicator.getInstance(PlaybackState.activity).hide();
                if (listener != null) {
                    listener.dispatch("OnFailure", "0x22010:" + errorMessage, errorId);
                }
            } else if (!selectionResolved) {
                if (listener != null) {
                    listener.dispatch("OnItemsLoaded", currentIndex);
                }
            }
        } else {
            if (listener != null) {
                listener.dispatch("OnFailure", "0x24014:" + errorMessage, errorId);
            }
        }
    }

    @Override
    public void start(String key1, String key2, String key3, int itemType, int pagerType, ArrayList list, boolean primaryHost) {
        storeKey = key1;
        storeScope = key2;
        storeTag = key3;
        items2 = list;
        categoryId = itemType;
        cacheable = primaryHost;
        pageSize = pagerType;

        topCategory = CacheManager.getValue(storeScope);
        // Saved name comes from stored preferences under storeScope.
        savedTopCategory = PreferenceHelper.loadString(context, storeScope, null, "topCatagory_prefs");

        // A missing name counts as already found at index 0, and with both missing no search runs.
        // Example: no saved name and a current name gives foundSelected true with savedIndex 0, so
        // only the current name is searched.
        if (savedTopCategory == null && topCategory == null) {
            selectionResolved = true;
        } else if (savedTopCategory == null) {
            foundSelected = true;
            savedIndex = 0;
        } else if (topCategory == null) {
            foundCurrent = true;
            currentIndex = 0;
        }

        initialize();
    }

    @Override
    public void onSuccess(ArrayList list, boolean eof) {
        if (list.size() == 0) {
            RemoteRequest.sendReport("0x22012", "Tier 1", "");
        }
        // A non-zero total is handed to CacheManager.setPageIndex before the new items are added.
        if (totalCount != 0) {
            CacheManager.setPageIndex(storeKey, storeScope, storeTag, totalCount);
        }
        if (totalCount == -1) {
            totalCount = list.size();
        }
        items2.addAll(list);

        if (!selectionResolved) {
            // Only the newly appended range, from the old loadedCount to the new size, is scanned.
            scanSelection(loadedCount, items2.size());
        }

        loadedCount = items2.size();

        // The offset moves by pageStep per page, and the retry counter restarts because a page
        // arrived.
        offset += pageStep;
        requesting = false;
        retryCount = 0;
        // Pages are chained until the total is reached or a page is empty. If the search is still
        // open at the end, the saved preference is removed and the index found so far is reported.
        if (loadedCount < totalCount && list.size() > 0) {
            requesting = true;
            requestNextPage();
        } else if (!selectionResolved) {
            PreferenceHelper.removeKey(context, storeScope, "topCatagory_prefs");
            if (listener != null) {
                listener.dispatch("OnItemsLoaded", currentIndex);
            }
        }

        // After resolution every successful page with items sends OnItemsLoaded, so the listener
        // can receive this event once per page.
        if (loadedCount != 0 && selectionResolved) {
            if (listener != null) {
                listener.dispatch("OnItemsLoaded", currentIndex);
            }
        }
    }

    @Override
    public void advance() {
        // A zero total from the cache is reported as a 204 failure.
        if (totalCount == 0) {
            if (listener != null) {
                listener.dispatch("OnFailure", "No Content", 204);
            }
        } else {
            // loadedOnce is set only by cached items, so the first advance after start reports
            // them once. Reporting needs either a resolved search or every expected item already
            // cached with the search still open, in which case the saved preference is removed
            // first.
            if (loadedOnce) {
                loadedOnce = false;
                if (loadedCount != 0 && selectionResolved) {
                    if (listener != null) {
                        listener.dispatch("OnItemsLoaded", currentIndex);
                    }
                } else if (loadedCount == totalCount && !selectionResolved) {
                    PreferenceHelper.removeKey(context, storeScope, "topCatagory_prefs");
                    if (listener != null) {
                        listener.dispatch("OnItemsLoaded", currentIndex);
                    }
                }
            }

            if (loadedCount < totalCount && !requesting) {
                requesting = true;
                requestNextPage();
            }
        }
    }

    @Override
    public void onItemRemoved(int position) {
        // The position argument is not used. Both counts take the current size of items2, which
        // stops further page requests.
        setCurrentLoadedItems(items2.size());
        totalCount = loadedCount;
        if (listener != null) {
            listener.dispatch("OnItemRemoved");
        }
    }

    public void loadCounts() {
        pageStep = CacheManager.getCount(storeKey, storeScope, storeTag);
        sortKey = CacheManager.getUrl(storeKey, storeScope, storeTag);
        totalCount = CacheManager.getTotal(storeKey, storeScope, storeTag);

        if (totalCount == 0) {
            RemoteRequest.sendReport("0x22010", "Tier 1", "");
        }
    }

    @Override
    public int getSelectedIndex() {
        if (foundSelected) {
            // Each call moves the saved item to the front of items2. Example: savedIndex 5 and
            // currentIndex 2, so the item at 2 shifts to 3 and currentIndex becomes 3. A
            // currentIndex of 5 becomes 0, and indices above 5 keep their value. The adjustment
            // runs only when topCategory is non-null.
            BaseItem item = (BaseItem) items2.get(savedIndex);
            items2.remove(savedIndex);
            items2.add(0, item);

            if (foundCurrent) {
                if (currentIndex < savedIndex && topCategory != null) {
                    currentIndex++;
                } else if (currentIndex == savedIndex && topCategory != null) {
                    currentIndex = 0;
                }
            }
        }
        return currentIndex;
    }

    public void requestNextPage() {
        // Any earlier request is cancelled first, so one page is pending at a time. With the total
        // reached and nothing loaded, only the indicator is hidden.
        if (loadedCount < totalCount) {
            if (request != null) {
                request.cancel(toString());
                request = null;
            }
            request = new RequestController();
            request.request(PlaybackState.activity, DeviceUtils.buildUrl(sortKey, offset, AppConfig.BASE_URL, null, DeviceUtils.getUuid(), null), categoryId, pageSize, this, toString(), RequestFlags.DEFAULT | (cacheable ? RequestFlags.CACHE_ON : RequestFlags.CACHE_OFF), new Object[]{null});
        } else if (loadedCount == 0) {
            LoadingIndicator.getInstance(PlaybackState.activity).hide();
        }
    }

}
