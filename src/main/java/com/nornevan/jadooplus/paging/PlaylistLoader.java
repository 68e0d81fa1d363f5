/*
 * Pages through one or more remote playlists fifty items at a time. Fetched items go into a
 * private buffer, and advance copies them into the caller's list one page at a time. start shows
 * the indicator, creates the request controller, replaces the buffer and splits the
 * comma-separated ids. onSuccess appends each response, requests another page when the buffer runs
 * low, and on the first response calls advance itself. requestNextPage either asks for the next
 * page of the current playlist or, when endReached is false in multi-playlist mode, moves on to
 * the next id.
 */
package com.nornevan.jadooplus.paging;

import android.content.Context;

import com.nornevan.jadooplus.dialog2.DeviceUtils;
import com.nornevan.jadooplus.dialog2.LoadingIndicator;
import com.nornevan.jadooplus.dialog2.PlaybackState;
import com.nornevan.jadooplus.request.RequestController;
import com.nornevan.jadooplus.request.RequestFlags;

import java.util.ArrayList;

public class PlaylistLoader extends BaseListLoader {

    /**
     * Items copied to the output per advance; set to 50 by resetState.
     */
    private int pageSize;
    /**
     * Number of items held in the internal buffer, not a server-reported total.
     */
    private int totalCount;
    /**
     * Page number for the next request, starting at 1 and increased after each request.
     */
    private int pageNumber;

    /**
     * While true, the next successful response calls advance to publish a page.
     */
    private boolean firstLoad;
    private boolean loading;
    private boolean multiPlaylist;
    private boolean endReached;
    private boolean sorted;

    private int loadedCount;
    /**
     * Once fewer than this many buffered items remain unpublished, another page is requested;
     * twice pageSize, so 100.
     */
    private int preloadThreshold;
    private int requestType;
    private int playlistIndex;
    private String[] playlistIds;

    private String currentPlaylistId;

    /**
     * Caller-supplied list that receives buffered items page by page.
     */
    private ArrayList outputItems;

    private int retryCount;

    public PlaylistLoader(Context context) {
        super(context);
        requestType = -1;
        pageSize = 0;
        totalCount = 0;
        playlistIndex = 0;
        pageNumber = 1;
        firstLoad = true;
        loading = false;
        multiPlaylist = false;
        endReached = false;
        sorted = false;

    }

    private void resetState() {
        // Must run before any response arrives, because onSuccess appends to the new buffer and
        // advance copies pageSize items at a time.
        pageSize = 50;
        preloadThreshold = (pageSize * 2);
        if (items != null) {
            items = null;
        }
        items = new ArrayList();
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
        loadedCount = 0;
        totalCount = 0;
        pageSize = 0;
        pageNumber = 1;
        playlistIndex = 0;
        loading = false;
        firstLoad = true;
        preloadThreshold = 0;
        retryCount = 0;
    }

    @Override
    public void setCurrentLoadedItems(int itemsCount) {
    }

    @Override
    public void onFailure(int type, String toolbarText) {
        // With retries not taken, a failure is reported only while the buffer is empty. The
        // indicator is then hidden, and the listener gets a prefixed message plus the error type.
        // The listener is called without a null check here, so it must already be set.
        loading = false;
        if (retryCount < 0) {
            loading = true;
            retryCount++;
            requestNextPage();
        } else {
            if (firstLoad) {
                firstLoad = false;
            }
            if (totalCount == 0) {
                LoadingIndicator.getInstance(PlaybackState.activity).hide();
                listener.dispatch("OnFailure", "0x22010:" + toolbarText, type);
            }
        }
    }

    @Override
    protected void setPlaylistIds(String playlistId) {
        // key3 is a comma-separated list of playlist ids, and more than one id turns on
        // multi-playlist mode. playlistIndex picks the first id used, and reset() sets it back
        // to 0.
        playlistIds = playlistId.split(",");
        if (playlistIds.length > 1) multiPlaylist = true;
        currentPlaylistId = playlistIds[playlistIndex];
        endReached = true;
    }

    @Override
    public void start(String key1, String key2, String key3, int itemType, int pagerType, ArrayList list, boolean primaryHost) {
        LoadingIndicator.getInstance(PlaybackState.activity).show();
        requestType = itemType;
        outputItems = list;
        sorted = primaryHost;

        if (request != null) {
            request.cancel(toString());
            request = null;
        }
        request = new RequestController();

        resetState();
        setPlaylistIds(key3);
    }

    @Override
    public void onSuccess(ArrayList list, boolean eof) {
        // The eof flag is stored as endReached, and requestNextPage uses it to decide between the
        // current playlist and the next id.
        endReached = eof;
        if (totalCount == 0) {
            LoadingIndicator.getInstance(PlaybackState.activity).hide();
        }
        loading = false;
        items.addAll(list);
        totalCount = items.size();
        // Example: 50 published and 100 buffered leaves 50 unpublished, below the threshold of
        // 100. So another page is requested when eof is true or several ids are in use.
        if ((preloadThreshold > (totalCount - loadedCount)) && (eof || multiPlaylist)) {
            loading = true;
            requestNextPage();
        }
        // Only the first response publishes a page by itself; later pages wait for advance.
        if (firstLoad) {
            firstLoad = false;
            advance();
        }
    }

    @Override
    public void advance() {
        // When the output has caught up with the buffer, or is still empty, firstLoad is re-armed
        // so the next response publishes itself. A page is requested if the buffer is low and no
        // request is pending.
        if (outputItems.size() == totalCount || outputItems.size() == 0) {
            firstLoad = true;
            if ((preloadThreshold > (totalCount - loadedCount)) && (endReached || multiPlaylist) && !loading) {
                loading = true;
                requestNextPage();
            }
        }
        if (loadedCount < items.size()) {
            // Copies up to pageSize items, starting at loadedCount and stopping at the buffer's
            // end. For example, with loadedCount 50 and 80 buffered, indices 50 to 79 are inserted
            // and loadedCount becomes 80.
            for (int i = loadedCount; i < (loadedCount + pageSize); i++) {
                if (i < totalCount) {
                    outputItems.add(i, items.get(i));
                }
            }
        }
        loadedCount = outputItems.size();
        // The listener is used without a null check, so it must be set before advance.
        if (loadedCount != 0) {
            listener.dispatch("OnItemsLoaded");
        }
    }

    public void requestNextPage() {
        if (!endReached) {
            // No further pages in the current playlist: continue with the next id
            if (multiPlaylist) {
                // Page numbering restarts at 1 for each new id. After the last id nothing is
                // requested.
                pageNumber = 1;
                playlistIndex++;
                if (playlistIndex < playlistIds.length) {
                    currentPlaylistId = playlistIds[playlistIndex];
                    request.request(PlaybackState.activity, DeviceUtils.buildUrl("https://api.dailymotion.com/playlist/" + currentPlaylistId + "/videos?fields=id,duration,thumbnail_medium_url,title,embed_url,views_total&sort=recent&page=" + pageNumber + "&limit=50", -1, null, null, null, null), requestType, 0, this, toString(), RequestFlags.DEFAULT, new Object[]{null});
                    // After the first page of the new id is requested, pageNumber becomes 2.
                    pageNumber++;
                }
            }

        } else {
            // Fetches page pageNumber of the current playlist, 50 items sorted by recency, then
            // advances pageNumber for the following call.
            request.request(PlaybackState.activity, DeviceUtils.buildUrl("https://api.dailymotion.com/playlist/" + currentPlaylistId + "/videos?fields=id,duration,thumbnail_medium_url,title,embed_url,views_total&sort=recent&page=" + pageNumber + "&limit=50", -1, null, null, null, null), requestType, 0, this, toString(), RequestFlags.DEFAULT, new Object[]{null});
            pageNumber++;
        }
    }

}
