/*
 * Chooses and drives a PlaybackItem loader for one media source and relays its events to an
 * outside ManagerCallback. A caller first stores source details with one of the init or set
 * methods, then calls start, which picks a loader by the type string: youtube types go to
 * SingleItemPlayback, and all others go to loadByType, which picks DailymotionLoader, DagResolver,
 * SecureLoader or PlayableLoader. Each loader reports to eventHandler, which writes playlist and
 * currentItem back here and forwards events to listener. For the two DAG playlist types,
 * checkDagItem walks playlist one entry per call using playlistIndex.
 */
package com.nornevan.jadooplus.player.loader;

import android.content.Context;

import com.nornevan.jadooplus.dialog2.Logger;
import com.nornevan.jadooplus.dialog2.PlaybackAction;
import com.nornevan.jadooplus.player.playlist.dag.DagResolver;
import com.nornevan.jadooplus.player.track.TrackInfo;

import java.util.ArrayList;
import java.util.List;

public class LinkControllersManager {

    /**
     * The single active loader; each load method releases it before creating a replacement, and
     * reset releases it as well.
     */
    private PlaybackItem currentLoader = null;
    ManagerCallback listener = null;
    /**
     * One handler instance given to every loader created here.
     */
    private ManagerCallback eventHandler = new ManagerEventHandler(this);
    /**
     * Handed to loaders by loadByType; it starts true and changes only through initWithMp4Flag or
     * setTypeAndLink.
     */
    private boolean isToLoadMp4;
    private String currentPage;
    /**
     * Written by ManagerEventHandler on events 88 and 154; read by the DAG walk and by
     * loadFirstItem.
     */
    ArrayList<Object> playlist;
    /**
     * Position of the next DAG entry; it grows by one per tracker ping or fetched item, and reset
     * sets it back to 0.
     */
    private int playlistIndex;
    /**
     * Decides between SecureLoader and PlayableLoader for types that are neither Dailymotion nor
     * DAG playlists.
     */
    private boolean secured;

    /**
     * These three values are passed unchanged to setParams of DagResolver and SecureLoader;
     * SecureLoader keeps them as groupId, keyId and signature.
     */
    private String itemSecurity;
    private String securitySubType;
    private String securityKey;
    TrackInfo currentItem;

    private Context context;
    private String type;
    private String link;
    private String id;
    private int videoIndex;
    private List videoIds;

    public LinkControllersManager(Context context) {
        secured = false;
        playlist = null;
        isToLoadMp4 = true;
        currentPage = null;
        playlistIndex = 0;
        if (Logger.enabled && Logger.mode == PlaybackAction.PLAY_BACK) {
            Logger.log("LinkControllersManager", "init()");
        }
        this.context = context;
    }

    /**
     * Sets the id and index used by start; link and the security fields keep their earlier values.
     */
    public void initWithIndex(String videoId, int videoIndx, String type) {
        if (Logger.enabled && Logger.mode == PlaybackAction.PLAY_BACK) {
            Logger.log("LinkControllersManager", "init(id = " + videoId + ", type = " + type + ", YtvideoIndx = " + videoIndx + ")");
        }
        id = videoId;
        videoIndex = videoIndx;
        this.type = type;
    }

    /**
     * currentPage must be non-null because it is compared directly; secured becomes true only for
     * "eMedia", ignoring case. In the log, securityKey appears as *** or null.
     */
    public void initSecured(String url, String type, String link, String currentPage, String itemSecurity, String securitySubType, String securityKey) {
        if (Logger.enabled && Logger.mode == PlaybackAction.PLAY_BACK) {
            Logger.log("LinkControllersManager", "init(id = " + url + ", type = " + type + ", link = " + link + " currentPage = " + currentPage + " itemSecurity = " + itemSecurity + ", securitySubType = " + securitySubType + ", securityKey = " + (securityKey != null ? "***" : null) + ")");
        }
        this.type = type;
        this.link = link;
        id = url;
        this.currentPage = currentPage;
        secured = currentPage.equalsIgnoreCase("eMedia");
        this.itemSecurity = itemSecurity;
        this.securitySubType = securitySubType;
        this.securityKey = securityKey;
    }

    public void initWithMp4Flag(String url, String type, String link, boolean loadMp4) {
        if (Logger.enabled && Logger.mode == PlaybackAction.PLAY_BACK) {
            Logger.log("LinkControllersManager", "init(id = " + url + ", type = " + type + ", link = " + link + ", isToLoadMp4" + loadMp4 + ")");
        }
        this.type = type;
        this.link = link;
        id = url;
        isToLoadMp4 = loadMp4;
    }

    /**
     * The third argument becomes isToLoadMp4, the value that loadByType passes to the next loader;
     * id is left as it was.
     */
    public void setTypeAndLink(String type, String link, boolean isDDAV2Add, boolean isPollingReq) {
        if (Logger.enabled && Logger.mode == PlaybackAction.PLAY_BACK) {
            Logger.log("LinkControllersManager", "type = " + type + ", link = " + link + " isToLoadMp4 = " + isDDAV2Add + ")");
        }
        this.type = type;
        this.link = link;
        isToLoadMp4 = isDDAV2Add;
    }

    /**
     * Stores the id list that start passes, together with videoIndex, to SingleItemPlayback on the
     * "youtube" path; the log shows only the list's size, or null.
     */
    public void initWithVideoIds(List vidoeIds, int videoIndx, String type) {
        if (Logger.enabled && Logger.mode == PlaybackAction.PLAY_BACK) {
            String str = "LinkControllersManager";
            StringBuilder stringbuilder = (new StringBuilder()).append("init(videoIds = ");
            String s1;
            if (vidoeIds != null) {
                s1 = String.valueOf(vidoeIds.size());
            } else {
                s1 = null;
            }
            Logger.log(str, stringbuilder.append(s1).append(", videoIndx = ").append(videoIndx).append(", type = ").append(type).append(")").toString());
        }
        videoIds = vidoeIds;
        videoIndex = videoIndx;
        this.type = type;
    }

    /**
     * ManagerEventHandler also calls this, with a null id list and index 0, when the first fetched
     * item has type youtube.
     */
    void loadPlaylistItems(String url, String type, List ytVideoIds, int ytVideoIndx) {
        if (currentLoader != null) {
            currentLoader.release();
            currentLoader = null;
        }
        currentLoader = new SingleItemPlayback(context);
        currentLoader.setListener(eventHandler);
        currentLoader.setSourceWithUrls(url, type, ytVideoIds, ytVideoIndx);
        currentLoader.prepare();
    }

    /**
     * The listener is attached before prepare because some loaders report from inside prepare;
     * SecureLoader without security sends event 88 synchronously. Types match ignoring case, so
     * "dailymotion" from ManagerEventHandler selects DailymotionLoader.
     */
    void loadByType(String url, String type, String link) {
        if (currentLoader != null) {
            currentLoader.release();
            currentLoader = null;
        }

        if (type.equalsIgnoreCase("dailyMotion") || type.equalsIgnoreCase("dailyMotionSingleVideo")) {
            currentLoader = new DailymotionLoader(context);
        } else if (type.equalsIgnoreCase("livePlayList") || type.equalsIgnoreCase("vodPlayList")) {
            currentLoader = new DagResolver(context);
            currentLoader.setParams(itemSecurity, securitySubType, securityKey);
        } else {
            // Any other type string, known or not, reaches this branch, and secured alone picks
            // the loader.
            if (secured) {
                currentLoader = new SecureLoader(context);
                currentLoader.setParams(itemSecurity, securitySubType, securityKey);
            } else {
                currentLoader = new PlayableLoader(context);
            }
        }
        currentLoader.setListener(eventHandler);

        // For a single Dailymotion video the link becomes the source and the link argument is
        // null; every other type gets the id as source and the link alongside.
        if (type.equalsIgnoreCase("dailyMotionSingleVideo")) {
            currentLoader.setSourceDetails(link, type, null, isToLoadMp4, currentPage);
        } else {
            currentLoader.setSourceDetails(url, type, link, isToLoadMp4, currentPage);
        }
        currentLoader.prepare();
    }

    /**
     * Same sequence as loadPlaylistItems, but with one source at index 0 and no id list.
     */
    private void loadViaFetcher(String url, String type) {
        if (currentLoader != null) {
            currentLoader.release();
            currentLoader = null;
        }

        currentLoader = new SingleItemPlayback(context);
        currentLoader.setListener(eventHandler);
        currentLoader.setSource(url, type, 0);
        currentLoader.prepare();
    }

    /**
     * Handles one entry per call; ManagerEventHandler calls it again on event 219, and
     * loadFirstItem calls it too. playlist must already be set by event 88 or 154. Example: for
     * [tracker, media], the first call pings the tracker and moves the index to 1, the second
     * sends 145 with the media entry and moves it to 2, and the third sends 220.
     */
    final void checkDagItem() {
        if (Logger.enabled && Logger.mode == PlaybackAction.PLAY_BACK) {
            Logger.log("LinkControllersManager", "checkDAGItem");
        }

        if (playlistIndex < playlist.size()) {
            TrackInfo temp = (TrackInfo) playlist.get(playlistIndex);

            if (temp.getType().equalsIgnoreCase("tracker")) {
                if (Logger.enabled && Logger.mode == PlaybackAction.PLAY_BACK) {
                    Logger.log("LinkControllersManager", "Loading Tracker.");
                }
                loadTrackerItem();
            } else {
                fetchNextItem();
            }
        } else {
            if (Logger.enabled && Logger.mode == PlaybackAction.PLAY_BACK) {
                Logger.log("LinkControllersManager", "DAG Playlist Completed.");
            }

            if (listener != null) {
                listener.onEvent(220);
            }
        }
    }

    /**
     * The current loader must be a DagResolver here; the tracker entry's name is pinged and the
     * index advances without waiting for the ping.
     */
    private void loadTrackerItem() {
        ((DagResolver) currentLoader).startPing(((TrackInfo) playlist.get(playlistIndex)).getName());

        playlistIndex++;
    }

    /**
     * The index advances even when no listener is set, so the entry is passed over.
     */
    private void fetchNextItem() {
        if (Logger.enabled && Logger.mode == PlaybackAction.PLAY_BACK) {
            Logger.log("LinkControllersManager", "Fetching " + playlistIndex + "th item.");
        }

        if (listener != null) {
            listener.onEvent(145, playlist.get(playlistIndex));
        }

        playlistIndex++;
    }

    /**
     * type must be set by an init call first; comparisons ignore case.
     */
    public void start() {
        if (type.equalsIgnoreCase("youtube")) {
            loadPlaylistItems(id, type, videoIds, videoIndex);
        } else if (type.equalsIgnoreCase("youtubeSingleVideo")) {
            loadViaFetcher(id, type);
        } else {
            loadByType(id, type, link);
        }
    }

    /**
     * Delegates to the current loader; PlayableLoader answers with event 216.
     */
    public void selectQuality(int i) {
        currentLoader.onStatus(i);
    }

    public void setListener(Object object) {
        listener = (ManagerCallback) object;
    }

    /**
     * The cast requires the current loader to be a DagResolver, which means a DAG playlist type
     * was loaded.
     */
    public void setDefaultUrl(String adV1Url) {
        if (currentLoader != null) {
            ((DagResolver) currentLoader).startFetch(adV1Url);
        }
    }

    public void setSecured(boolean secured) {
        this.secured = secured;
    }

    /**
     * For DAG playlists this starts the walk at playlistIndex; any other type sends event 145 with
     * entry 0, so playlist must be non-empty.
     */
    public void loadFirstItem() {
        if (type.equalsIgnoreCase("livePlayList") || type.equalsIgnoreCase("vodPlayList")) {
            if (Logger.enabled && Logger.mode == PlaybackAction.PLAY_BACK) {
                Logger.log("LinkControllersManager", "checkDAGItem");
            }
            checkDagItem();
        } else if (listener != null) {
            listener.onEvent(145, playlist.get(0));
        }
    }

    /**
     * Drops the loader, both callbacks, the context and currentItem, and returns both indexes to
     * 0; type, id, link, playlist and the security fields keep their values.
     */
    public void reset() {
        if (currentLoader != null) {
            currentLoader.release();
            currentLoader = null;
        }
        eventHandler = null;
        listener = null;
        context = null;
        currentItem = null;
        videoIndex = 0;
        playlistIndex = 0;
    }

    /**
     * Acts only while a loader exists, so a second call after reset does nothing.
     */
    public void resetIfActive() {
        if (currentLoader != null) {
            reset();
        }
    }
}
