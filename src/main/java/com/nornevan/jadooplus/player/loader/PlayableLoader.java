/*
 * Loads a playable entry through a signed request to the stored url and reports it as a one-item
 * playlist. prepare adds the app's API user, token and device id to the url and sends it through a
 * RequestController created on first use, with this object as callback and its toString as cancel
 * tag. The reply arrives in onEvent: success turns the payload into a FlaggedTrack, and failure
 * and session events go out as 21, 130 and 131. onStatus always answers with event 216, and
 * release cancels the pending request.
 */
package com.nornevan.jadooplus.player.loader;

import android.content.Context;

import com.nornevan.jadooplus.dialog2.AppConfig;
import com.nornevan.jadooplus.dialog2.DeviceUtils;
import com.nornevan.jadooplus.dialog2.Logger;
import com.nornevan.jadooplus.dialog2.PlaybackAction;
import com.nornevan.jadooplus.i.callback.EventCallback;
import com.nornevan.jadooplus.player.track.FlaggedTrack;
import com.nornevan.jadooplus.player.track.TrackInfo;
import com.nornevan.jadooplus.request.RequestController;
import com.nornevan.jadooplus.request.RequestFlags;

import java.util.ArrayList;

public class PlayableLoader extends PlaybackItem implements EventCallback {

    private TrackInfo playable = null;
    private RequestController requestQueue = null;
    private ArrayList<Object> playlist = null;

    public PlayableLoader(Context context) {
        super(context);
    }

    /**
     * Expects payload[0] as the name String, payload[1] as the label String and payload[2] as a
     * Boolean. A shorter payload or different types make the casts fail, and a null payload[2]
     * throws on unboxing. The track's url is left null.
     */
    private void applyLoadedItems(Object... payload) {
        if (playable != null) {
            playable = null;
        }
        playable = new FlaggedTrack();

        String playableLabel = ((String) payload[1]);

        playable.setLabel(playableLabel);
        playable.setName(((String) payload[0]));
        boolean readyToPlay = ((Boolean) payload[2]);
        playable.setLoaded(readyToPlay);
        playable.setUrl(null);

        if (playlist != null) {
            playlist.clear();
            playlist = null;
        }
        playlist = new ArrayList<>();
        playlist.add(playable);

        if (listener != null) {
            listener.onEvent(88, playlist);
        }
    }

    @Override
    public void prepare() {
        if (Logger.enabled && Logger.mode == PlaybackAction.PLAY_BACK) {
            Logger.log(this.getClass().getSimpleName(), "Loading.");
        }

        if (requestQueue == null) {
            requestQueue = new RequestController();
        }

        String url2 = DeviceUtils.buildUrl(url, -1, AppConfig.apiUser, AppConfig.apiToken, DeviceUtils.getUuid(), null);
        // SIGNED and MEDIA are combined with bitwise OR, and extra is the only request argument.
        requestQueue.request(context, url2, 5, 0, this, (this.toString()), RequestFlags.SIGNED | RequestFlags.MEDIA, new Object[]{extra});
    }

    @Override
    public void onStatus(int i) {
        if (Logger.enabled && Logger.mode == PlaybackAction.PLAY_BACK) {
            Logger.log(this.getClass().getSimpleName(), "New Quality not available.");
        }
        this.listener.onEvent(216);
    }

    /**
     * SessionExpire goes out as 130 without its payload; the other forwarded events keep theirs.
     */
    @Override
    public void onEvent(String event, Object... payload) {
        if (Logger.enabled && Logger.mode == PlaybackAction.PLAY_BACK) {
            Logger.log(this.getClass().getSimpleName(), "Event : " + event);
        }
        if (event.equalsIgnoreCase("onSuccess")) {
            applyLoadedItems(payload);
        } else if (event.equalsIgnoreCase("onFailure")) {
            if (listener != null) {
                listener.onEvent(21, payload);
            }
        } else if (event.equalsIgnoreCase("SessionExpire")) {
            if (listener != null) {
                listener.onEvent(130);
            }
        } else if (event.equalsIgnoreCase("SessionRestored")) {
            listener.onEvent(131, payload);
        }
    }

    /**
     * Clears context and listener along with the request, so a success or failure reply that still
     * arrives sends nothing.
     */
    @Override
    public void release() {
        if (Logger.enabled && Logger.mode == PlaybackAction.PLAY_BACK) {
            Logger.log(this.getClass().getSimpleName(), "Destroyed.");
        }

        context = null;
        playable = null;
        listener = null;

        if(requestQueue !=null){
            requestQueue.cancel(this.toString());
        }
        requestQueue = null;

        if (playlist != null) {
            playlist.clear();
            playlist = null;
        }
    }
}
