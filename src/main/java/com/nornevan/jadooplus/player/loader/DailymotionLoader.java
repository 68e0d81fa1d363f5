/*
 * Resolves a Dailymotion video to a one-item playlist and reports it to the listener inherited
 * from PlaybackItem. With autoPlay set, prepare either starts a DailymotionStreamFetcher on a
 * known url, or first asks the Dailymotion API for the video's embed_url; DailymotionEventHandler
 * receives that reply and calls startEmbedTask. DailymotionRequestHandler receives the fetcher's
 * result and writes the package-visible playable, playlist and embedUrl fields. Without autoPlay,
 * prepare builds the item from id at once and sends event 88. release cancels both the fetcher and
 * the request tagged with this object's toString.
 */
package com.nornevan.jadooplus.player.loader;

import android.content.Context;
import android.os.AsyncTask;

import com.nornevan.jadooplus.R;
import com.nornevan.jadooplus.dialog2.DeviceUtils;
import com.nornevan.jadooplus.dialog2.Logger;
import com.nornevan.jadooplus.dialog2.PlaybackAction;
import com.nornevan.jadooplus.i.callback.EventCallback;
import com.nornevan.jadooplus.i.callback.NamedEventCallback;
import com.nornevan.jadooplus.i.parser.DailymotionStreamFetcher;
import com.nornevan.jadooplus.player.track.SelectableTrack;
import com.nornevan.jadooplus.player.track.TrackInfo;
import com.nornevan.jadooplus.request.RequestController;
import com.nornevan.jadooplus.request.RequestFlags;

import java.util.ArrayList;

public class DailymotionLoader extends PlaybackItem {
    /**
     * Current fetcher; only one is held, replaced by startEmbedTask and cancelled by release.
     */
    private DailymotionStreamFetcher embedTask;
    /**
     * Gets the embed_url reply and calls back into startEmbedTask on success.
     */
    private EventCallback embedListener;
    /**
     * Gets the fetcher's result and fills playable, playlist and embedUrl.
     */
    private NamedEventCallback embedTaskListener;
    private RequestController requestQueue;

    TrackInfo playable = null;
    ArrayList<Object> playlist = null;
    String embedUrl = null;

    public DailymotionLoader(Context context) {
        super(context);

        this.embedListener = new DailymotionEventHandler(this);
        this.embedTaskListener = new DailymotionRequestHandler(this);
    }

    /**
     * Asks the API for only the embed_url field of the video. The RequestController is created on
     * first use and then reused, and the request is tagged with toString() so that release can
     * cancel it by the same tag.
     */
    private void fetchEmbedUrl(String videoId) {
        String url = DeviceUtils.buildUrl("https://api.dailymotion.com/video/" + videoId + "?fields=embed_url", -1, null, null, null, null);

        if (requestQueue == null) {
            requestQueue = new RequestController();
        }

        requestQueue.request(context, url, 4, 0, embedListener, (this.toString()), RequestFlags.EMBED_URL, new Object[]{context});
    }

    /**
     * Keeps a single fetcher: any earlier one is cancelled and reset before its replacement is
     * created. THREAD_POOL_EXECUTOR runs the AsyncTask alongside other tasks instead of on the
     * serial default executor.
     */
    final void startEmbedTask(String embedLink) {
        if (Logger.enabled && Logger.mode == PlaybackAction.PLAY_BACK) {
            Logger.log(this.getClass().getSimpleName(), "Calling embed Link : " + embedLink);
        }
        if (embedTask != null) {
            embedTask.cancelFetch();
            embedTask.reset();
            embedTask = null;
        }
        embedTask = new DailymotionStreamFetcher(embedLink, embedTaskListener);
        embedTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
    }

    /**
     * The order of the autoPlay branch is url first, then id, then failure. With neither url nor
     * id set, event 21 is sent with -1 and the localized error text as payload.
     */
    @Override
    public void prepare() {
        if (autoPlay) {
            if (Logger.enabled && Logger.mode == PlaybackAction.PLAY_BACK) {
                Logger.log(this.getClass().getSimpleName(), "loading IDs.");
            }

            // a known embed link is fetched directly, otherwise it is looked up by the video id
            if (url != null && !url.isEmpty()) {
                startEmbedTask(url);
            } else if (id != null && !id.isEmpty()) {
                fetchEmbedUrl(id);
            } else {
                listener.onEvent(21, -1, context.getText(R.string.dm_retrieve_error));
            }
        } else {
            if (Logger.enabled && Logger.mode == PlaybackAction.PLAY_BACK) {
                Logger.log(this.getClass().getSimpleName(), "Trying to load playable link.");
            }
            // The id itself serves as the playable url, and setReady receives autoPlay, which is
            // always false on this branch.
            playable = new SelectableTrack();
            playable.setUrl(id);
            playable.setReady(autoPlay);
            playable.setLabel(title);

            // The old list is emptied before it is dropped, so anyone still holding that reference
            // sees no stale item.
            if (playlist != null) {
                playlist.clear();
                playlist = null;
            }
            playlist = new ArrayList<>();
            playlist.add(playable);

            listener.onEvent(88, playlist);
        }
    }

    /**
     * Resetting autoPlay means a later prepare without new settings takes the direct-id branch.
     * Both the fetcher and the queued request are stopped; the request is cancelled by the same
     * toString tag used when it was sent.
     */
    @Override
    public void release() {
        if (Logger.enabled && Logger.mode == PlaybackAction.PLAY_BACK) {
            Logger.log(this.getClass().getSimpleName(), "Destroyed.");
        }

        this.playable = null;
        this.autoPlay = false;

        if (embedTask != null) {
            embedTask.cancelFetch();
            embedTask.reset();
            embedTask = null;
        }

        if (requestQueue != null) {
            requestQueue.cancel((this.toString()));
            requestQueue = null;
        }

        if (playlist != null) {
            playlist.clear();
            playlist = null;
        }
    }
}
