/*
 * Loads a paged list for a cache key triple into a private buffer, starting with cached items, and
 * publishes buffered items into the caller's list in windows. start creates the request controller
 * and reads the page step, URL and total from CacheManager; the step fixes the window and
 * threshold sizes. advance publishes either all cached items at once or the next window, and
 * requests more when the unpublished backlog falls below the threshold. onSuccess appends each
 * response, chains requests while the backlog is low and, after the first response, calls advance
 * itself. Failures other than errors 203 and 440 are retried up to twice.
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

import java.util.ArrayList;

public class SecondaryListLoader extends BaseListLoader {

    private int pageSize;
    private String sortKey;
    /**
     * Expected total from the cache. When it is -1, the first response's size is used.
     */
    private int totalCount;
    /**
     * Buffered but unpublished items, kept as fetchedCount minus loadedCount.
     */
    private int pendingCount;
    private int loadedCount;
    private int fetchedCount;
    private int categoryId;
    /**
     * Offset step per page from CacheManager.getCount; also the base for the window sizes.
     */
    private int storedCount;
    private int offset;
    private int threshold;
    private int windowSize;
    private int loadWindow;

    private boolean requesting;
    /**
     * While true, the next response calls advance to publish.
     */
    private boolean firstPage;
    private boolean cacheable;

    private final int maxRetries = 2;
    private int retryCount;

    private String keyA;
    private String keyB;
    private String keyC;
    private ArrayList items3;
    private ArrayList publishedItems;

    /**
     * Set when cached items were loaded, so the next advance publishes them in one go.
     */
    private boolean hasItems;

    public SecondaryListLoader(Context context) {
        super(context);

        pendingCount = 0;
        loadedCount = 0;
        sortKey = null;
        totalCount = 0;
        fetchedCount = 0;
        categoryId = -1;
        items3 = null;
        storedCount = 0;
        offset = 0;
        windowSize = 0;
        retryCount = 0;
        loadWindow = 0;

        requesting = false;
        firstPage = true;

        threshold = 0;

        keyA = null;
        keyB = null;
        keyC = null;

        publishedItems = null;
        hasItems = false;

        pageSize = 0;

        cacheable = false;
    }

    private void initialize() {
        loadCounts();
        // Example: storedCount 20 gives windowSize 40, threshold 80 and loadWindow 40. The buffer
        // is replaced with a new empty list.
        windowSize = (storedCount * 2);
        threshold = (windowSize * 2);
        loadWindow = windowSize;
        if (items3 != null) {
            items3 = null;
        }
        items3 = new ArrayList();

        loadStoredItems();
    }

    private void loadStoredItems() {
        ArrayList list = CacheManager.getItemsFor(keyA, keyB, keyC);
        if (list != null && list.size() > 0) {
            hasItems = true;
            items3.addAll(list);
            fetchedCount = items3.size();
            offset = items3.size();
        }

        // The indicator is shown only when nothing is cached but a non-zero total means a request
        // will be needed.
        if (fetchedCount == 0 && totalCount != 0) {
            LoadingIndicator.getInstance(PlaybackState.activity).show();
        }
    }

    @Override
    public void reset() {
        if (request != null) {
            request.cancel(this.toString());
            request = null;
        }
        if (items3 != null) {
            items3.clear();
            items3 = null;
        }
        // Clears the listener and counters. publishedItems and the keys stay until the next start.
        listener = null;
        pendingCount = 0;
        loadedCount = 0;
        sortKey = null;
        totalCount = 0;
        fetchedCount = 0;
        storedCount = 0;
        offset = 0;
        requesting = false;
        firstPage = true;
        threshold = 0;
        windowSize = 0;
        retryCount = 0;
        loadWindow = 0;
    }

    @Override
    public void setCurrentLoadedItems(int itemsCount) {
        // Recomputes the backlog from the given buffer count and the published count.
        fetchedCount = itemsCount;
        pendingCount = fetchedCount - loadedCount;
    }

    @Override
    public void onFailure(int errorId, String errorMessage) {
        requesting = false;

        // Errors 203 and 440 are never retried and get their own prefix. Others are retried up to
        // maxRetries times, and -2 is reported under a separate code.
        if (errorId != 203 && errorId != 440) {
            if (retryCount < maxRetries) {
                if (errorId == -2) {
                    RemoteRequest.sendReport("0x22113", "Tier 2", "");
                } else {
                    RemoteRequest.sendReport("0x22111", "Tier 2", "");
                }
                requesting = true;
                retryCount++;
                requestNextPage();
            } else if (fetchedCount == 0) {
                LoadingIndicator.getInstance(PlaybackState.activity).hide();
                if (listener != null) {
                    listener.dispatch("OnFailure", "0x22010:" + errorMessage, errorId);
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
        keyA = key1;
        keyB = key2;
        keyC = key3;
        publishedItems = list;
        cacheable = primaryHost;

        categoryId = itemType;
        // requestNextPage reuses this one controller for every page.
        request = new RequestController();
        pageSize = pagerType;

        initialize();
    }

    @Override
    public void onSuccess(ArrayList list, boolean eof) {
        if (list.size() == 0) {
            RemoteRequest.sendReport("0x22112", "Tier 2", "");
        }
        if (totalCount != 0) {
            // A non-zero total is handed to CacheManager.setPageIndex before the new items are
            // added.
            CacheManager.setPageIndex(keyA, keyB, keyC, totalCount);
        }
        LoadingIndicator.getInstance(PlaybackState.activity).hide();
        if (totalCount == -1) {
            totalCount = list.size();
        }
        items3.addAll(list);
        fetchedCount = items3.size();
        pendingCount = fetchedCount - loadedCount;
        // The offset grows by storedCount per page, and the retry count restarts because a page
        // arrived.
        offset += storedCount;
        requesting = false;
        retryCount = 0;
        // Example: threshold 80, 60 fetched and 40 published leaves 20 pending. Since 20 < 80 and
        // 60 < a total of 200, the next page is requested.
        if (pendingCount < threshold && fetchedCount < totalCount) {
            requesting = true;
            requestNextPage();
        }

        if (firstPage) {
            firstPage = false;
            advance();
        }
    }

    @Override
    public void advance() {
        // With page size 1 and a zero total, a 204 failure is reported.
        if (totalCount == 0 && pageSize == 1) {
            if (listener != null) {
                listener.dispatch("OnFailure", "No Content", 204);
            }
        } else if (hasItems) {
            // The whole buffer is published at once regardless of loadWindow, and the flag is
            // cleared so later calls publish window by window.
            publishedItems.addAll(items3);
            loadedCount = publishedItems.size();
            if (loadedCount != 0) {
                if (listener != null) {
                    listener.dispatch("OnItemsLoaded");
                }
            }
            hasItems = false;
            if (pendingCount < threshold && fetchedCount < totalCount && !requesting) {
                requesting = true;
                requestNextPage();
            }
        } else {
            // When published items have caught up with the buffer, or none are published,
            // firstPage is re-armed so the next response publishes itself. A page is requested if
            // the backlog is low; otherwise a zero total is reported as 204.
            if (loadedCount == 0 || loadedCount == fetchedCount) {
                firstPage = true;
                if (pendingCount < threshold && fetchedCount < totalCount && !requesting) {
                    requesting = true;
                    requestNextPage();
                } else {
                    if (totalCount == 0) {
                        if (listener != null) {
                            listener.dispatch("OnFailure", "No Content", 204);
                        }
                    }
                }
            }
            if (loadedCount < items3.size()) {
                // Copies up to loadWindow items, starting at loadedCount and stopping at
                // fetchedCount. Example: loadedCount 40, 70 fetched, window 40 copies indices 40
                // to 69, and pending drops by 30.
                for (int i = loadedCount; i < (loadedCount + loadWindow); i++) {
                    if (i < fetchedCount) {
                        publishedItems.add(i, items3.get(i));
                        pendingCount--;

                    }
                }
            }
            loadedCount = publishedItems.size();
            if (loadedCount != 0) {
                if (listener != null) {
                    listener.dispatch("OnItemsLoaded");
                }
            }
        }
    }

    @Override
    public void onItemRemoved(int position) {
        // The item is removed from the buffer, not from publishedItems. The total then drops to
        // the remaining buffer size, so no further pages are requested.
        items3.remove(position);
        loadedCount--;
        setCurrentLoadedItems(items3.size());
        totalCount = fetchedCount;
        if (listener != null) {
            listener.dispatch("OnItemRemoved");
        }
    }

    public void loadCounts() {
        storedCount = CacheManager.getCount(keyA, keyB, keyC);
        sortKey = CacheManager.getUrl(keyA, keyB, keyC);
        totalCount = CacheManager.getTotal(keyA, keyB, keyC);
        if (totalCount == 0) {
            RemoteRequest.sendReport("0x22110", "Tier 2", "");
        }
    }

    public void requestNextPage() {
        // A request is sent only while both the fetched count and the offset are below the total.
        // With nothing fetched and nothing to request, the indicator is hidden.
        if (fetchedCount < totalCount && offset < totalCount) {
            request.request(PlaybackState.activity, DeviceUtils.buildUrl(sortKey, offset, AppConfig.BASE_URL, null, DeviceUtils.getUuid(), null), categoryId, pageSize, this, toString(), RequestFlags.DEFAULT | (cacheable ? RequestFlags.CACHE_ON : RequestFlags.CACHE_OFF), new Object[]{null});
        } else if (fetchedCount == 0) {
            LoadingIndicator.getInstance(PlaybackState.activity).hide();
        }
    }

}
