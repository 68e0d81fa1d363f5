/*
 * Fills a caller's list from the cache layer, then requests further batches until the expected
 * count read from the cache is reached. start stores the keys and the target list, shows the
 * loading indicator, reads the step, URL and expected total from CacheManager, and appends any
 * cached items. advance then requests a batch. Each successful batch is appended and written back
 * to the cache, which rereads the counts, and another batch follows while the list is still short.
 * Finishing or failing sets finished; a success with an empty batch or a failure also hides the
 * indicator.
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

public class CachedListLoader extends BaseListLoader {

    /**
     * URL template read from the cache and combined with the offset in requestBatch.
     */
    private String query;
    protected String playlistId;
    protected int maxItems;
    protected int sortMode;

    /**
     * Amount added to the request offset for each batch after the first, as returned by
     * CacheManager.getCount.
     */
    private int totalCount;
    /**
     * Item total expected by the cache; chaining stops once loadedCount reaches it.
     */
    private int expectedCount;
    private int loadedCount;

    protected boolean cacheable;
    private int offset;
    protected boolean finished;

    public CachedListLoader(Context context) {
        super(context);

        totalCount = 0;
        expectedCount = 0;
        loadedCount = 0;
        offset = 0;
        query = null;
        playlistId = null;
        maxItems = 0;
        sortMode = 0;
        cacheable = false;
        finished = false;
    }

    private void initLoad() {
        LoadingIndicator.getInstance(PlaybackState.activity).show();
        loadCounts();
        appendCached();
    }

    /**
     * Also called after every save, so the step, URL and expected total can change between
     * batches.
     */
    private void loadCounts() {
        totalCount = CacheManager.getCount(playlistId, null, null);
        query = CacheManager.getUrl(playlistId, null, null);
        expectedCount = CacheManager.getTotal(playlistId, null, null);

        if (expectedCount == 0) {
            RemoteRequest.sendReport("0x22210", "Tier 3", "");
        }
    }

    private void appendCached() {
        // Cached items are used only when sortMode is non-zero, and items must be non-null before
        // addAll runs. With sortMode 0 both counts are cleared, which lets requestBatch send a
        // request even though no total is known.
        if (sortMode != 0) {
            ArrayList list = CacheManager.getItemsFor(playlistId, null, null);
            if (list != null && list.size() > 0) {
                items.addAll(list);
            }
            if (items != null) {
                loadedCount = items.size();
            }
            // When the cache already holds every expected item, the listener is told and the
            // indicator hidden without any network request.
            if (expectedCount == loadedCount) {
                if (listener != null) {
                    listener.dispatch("onItemsLoaded");
                }
                LoadingIndicator.getInstance(PlaybackState.activity).hide();
            } else if (expectedCount == 0) {
                RemoteRequest.sendReport("0x22210", "Tier 3", "");
                LoadingIndicator.getInstance(PlaybackState.activity).hide();
            }
        } else {
            totalCount = 0;
            expectedCount = 0;
        }
    }

    @Override
    public void reset() {
        totalCount = 0;
        expectedCount = 0;
        loadedCount = 0;
        offset = 0;
        query = null;
        playlistId = null;
        sortMode = 0;
        cacheable = false;
        // After reset the context and listener are null, so setListener must be called again
        // before any event can reach a listener.
        context = null;
        listener = null;

        if (request != null) {
            request.cancel(toString());
            request = null;
        }
        if (items != null) {
            items.clear();
            items = null;
        }
    }

    @Override
    public void onFailure(int errorId, String errorMessage) {
        LoadingIndicator.getInstance(PlaybackState.activity).hide();
        if (listener != null) {
            listener.dispatch("OnFailure", errorId, errorMessage);
        }

        finished = true;
    }

    @Override
    public void start(String key1, String key2, String key3, int itemType, int pagerType, ArrayList list, boolean primaryHost) {
        finished = false;

        playlistId = key1;
        maxItems = itemType;
        sortMode = pagerType;
        items = list;
        cacheable = primaryHost;

        initLoad();
    }

    @Override
    public void onSuccess(ArrayList list) {
        LoadingIndicator.getInstance(PlaybackState.activity).hide();
        // An empty batch is reported here and also ends chaining, because the next request needs
        // list.size() > 0.
        if (list.size() == 0) {
            RemoteRequest.sendReport("0x22212", "Tier 3", "");
        }
        items.addAll(list);

        saveItems();

        loadedCount = items.size();

        // Example: expectedCount 120 and 50 items after a non-empty batch, so advance requests
        // more. At 120 items, or after an empty batch, OnItemsLoaded is sent instead.
        if (loadedCount < expectedCount && list.size() > 0) {
            advance();
        } else {
            if (listener != null) {
                listener.dispatch("OnItemsLoaded");
            }
            finished = true;
        }
    }

    @Override
    public void advance() {
        requestNextBatch();
    }

    public void requestNextBatch() {
        requestBatch();
    }

    protected void requestBatch() {
        // A request goes out when nothing is expected and sortMode is 0, or while fewer items are
        // loaded than expected. The offset is 0 for an empty list and otherwise grows by
        // totalCount on each call; with a step of 25 it goes 0, 25, 50.
        if ((expectedCount == 0 && sortMode == 0) || loadedCount < expectedCount) {
            if (loadedCount == 0) {
                offset = 0;
            } else {
                offset += totalCount;
            }
            // Cancelling the earlier request by tag first keeps a single batch pending at a time.
            if (request != null) {
                request.cancel(toString());
                request = null;
            }
            request = new RequestController();

            // Whether the response is cached follows the flag passed to start.
            request.request(PlaybackState.activity, DeviceUtils.buildUrl(query, offset, AppConfig.BASE_URL, null, DeviceUtils.getUuid(), null), maxItems, sortMode, this, toString(), RequestFlags.DEFAULT | (cacheable ? RequestFlags.CACHE_ON : RequestFlags.CACHE_OFF), new Object[]{null});
        }
    }

    /**
     * Writes the whole accumulated list to the cache, then rereads the counts that decide further
     * batches.
     */
    public void saveItems() {
        CacheManager.addItems(playlistId, null, null, items);
        loadCounts();
    }

}
