/*
 * Turns the stored url into a one-item playlist, tokenizing it when the item carries security.
 * setParams must run before prepare to fill groupId, keyId and signature. When groupId is null or
 * "NA", the url is used as is and event 88 is sent from inside prepare. Otherwise prepare requests
 * the public IP from the IpLookup returned by getInstance and returns. onIpEvent then either
 * builds the tokenized NamedTrack and sends 88, or clears the security values and sends 21.
 */
package com.nornevan.jadooplus.player.loader;

import android.content.Context;

import com.nornevan.jadooplus.dialog2.Logger;
import com.nornevan.jadooplus.dialog2.PlaybackAction;
import com.nornevan.jadooplus.player.crypto.UrlTokenizer;
import com.nornevan.jadooplus.player.iplookup.IpListener;
import com.nornevan.jadooplus.player.iplookup.IpLookup;
import com.nornevan.jadooplus.player.track.NamedTrack;
import com.nornevan.jadooplus.player.track.TrackInfo;

import java.util.ArrayList;

public class SecureLoader extends PlaybackItem implements IpListener {

    private TrackInfo playable = null;
    private ArrayList<Object> playlist = null;
    private IpLookup ipFetcher = null;

    SecureLoader(Context context) {
        super(context);
    }

    /**
     * With the security values cleared, a later prepare takes the unsecured path unless setParams
     * runs again.
     */
    private void handleFailure(Object... payload) {
        playable = null;
        groupId = null;
        keyId = null;
        signature = null;

        if (listener != null) {
            listener.onEvent(21, payload);
        }
    }

    /**
     * Relies on prepare having created playable. The tokenizer gets the url and all three security
     * values, and its result becomes the track name.
     */
    private void buildPlayableItem() {
        String tokenizedUrl = UrlTokenizer.tokenizeUrl(url, groupId, keyId, signature);

        playable.setLabel(title);
        playable.setName(tokenizedUrl);

        if (playlist != null) {
            playlist.clear();
            playlist = null;
        }
        playlist = new ArrayList<>();
        playlist.add(playable);

        if (Logger.enabled && Logger.mode == PlaybackAction.PLAY_BACK) {
            Logger.log(this.getClass().getSimpleName(), "Playable Item Ready.");
        }
        if (listener != null) {
            listener.onEvent(88, playlist);
        }
    }

    // "NA" marks an item without security
    private boolean isSecured() {
        // A null groupId also counts as unsecured, so prepare without setParams takes the plain
        // path.
        return groupId != null && !groupId.equalsIgnoreCase("NA");
    }

    @Override
    public void prepare() {
        if (Logger.enabled && Logger.mode == PlaybackAction.PLAY_BACK) {
            Logger.log(this.getClass().getSimpleName(), "Loading eMedia Item : " + url);
        }

        playable = new NamedTrack();

        String playableUrl = url;
        if (isSecured()) {
            if (Logger.enabled && Logger.mode == PlaybackAction.PLAY_BACK) {
                Logger.log(this.getClass().getSimpleName(), "Security is enabled looking for current Public IP.");
            }
            ipFetcher = IpLookup.getInstance();
            ipFetcher.requestIp(context);
            ipFetcher.setListener(this);
        } else {
            playable.setLabel(title);
            playable.setName(playableUrl);

            if (playlist != null) {
                playlist.clear();
                playlist = null;
            }
            playlist = new ArrayList<>();
            playlist.add(playable);

            if (Logger.enabled && Logger.mode == PlaybackAction.PLAY_BACK) {
                Logger.log(this.getClass().getSimpleName(), "Playable Item Ready : " + playable.getName());
            }
            if (listener != null) {
                listener.onEvent(88, playlist);
            }
        }
    }

    @Override
    public void setParams(String groupId, String keyId, String signature) {
        this.groupId = groupId;
        this.keyId = keyId;
        this.signature = signature;
    }

    /**
     * Event names compare ignoring case; other events are ignored.
     */
    @Override
    public void onIpEvent(String event, Object... payload) {
        if (Logger.enabled && Logger.mode == PlaybackAction.PLAY_BACK) {
            Logger.log(this.getClass().getSimpleName(), "Event IP : " + event);
        }

        if (event.equalsIgnoreCase("onSuccess")) {
            buildPlayableItem();
        } else if (event.equalsIgnoreCase("onFailure")) {
            handleFailure(payload);
        }
    }

    /**
     * Also clears the security values, and calls destroy on the lookup obtained in prepare.
     */
    @Override
    public void release() {
        if (Logger.enabled && Logger.mode == PlaybackAction.PLAY_BACK) {
            Logger.log(this.getClass().getSimpleName(), "Destroyed.");
        }

        context = null;
        playable = null;
        listener = null;
        groupId = null;
        keyId = null;
        signature = null;

        if (playlist != null) {
            playlist.clear();
            playlist = null;
        }

        if (ipFetcher != null) {
            ipFetcher.destroy();
            ipFetcher = null;
        }
    }
}
