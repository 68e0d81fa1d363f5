/*
 * Receives the outcome of DailymotionStreamFetcher on behalf of DailymotionLoader, matching event
 * names while ignoring case. On success it builds a SelectableTrack from the loader's id, autoPlay
 * and title, names it with the first payload element, and stores that element as the loader's
 * embedUrl. It then replaces the loader's playlist with a one-item list and sends event 88 with it
 * if a listener is set. On failure it forwards event 21 with the payload.
 */
package com.nornevan.jadooplus.player.loader;

import java.util.ArrayList;

import com.nornevan.jadooplus.dialog2.Logger;
import com.nornevan.jadooplus.dialog2.PlaybackAction;
import com.nornevan.jadooplus.i.callback.NamedEventCallback;
import com.nornevan.jadooplus.player.track.SelectableTrack;

class DailymotionRequestHandler implements NamedEventCallback {
    final DailymotionLoader owner;

    DailymotionRequestHandler(DailymotionLoader loader) {
        owner = loader;
    }

    @Override
    public void onNamedEvent(String event, Object... payload) {
        if (Logger.enabled && Logger.mode == PlaybackAction.PLAY_BACK) {
            Logger.log(DailymotionLoader.class.getSimpleName(), "Event : " + event);
        }
        if (event.equalsIgnoreCase("onSuccess")) {
            owner.playable = new SelectableTrack();
            owner.playable.setUrl(owner.id);
            owner.playable.setReady(owner.autoPlay);
            owner.playable.setLabel(owner.title);

            owner.embedUrl = ((String) payload[0]);
            if (owner.embedUrl != null) {
                owner.playable.setName(owner.embedUrl);
            } else {
                owner.playable.setName((String) payload[0]);
            }
            // The previous list is cleared before it is replaced, so holders of the old reference
            // see it empty rather than stale.
            if (owner.playlist != null) {
                owner.playlist.clear();
                owner.playlist = null;
            }
            owner.playlist = new ArrayList<>();
            owner.playlist.add(owner.playable);

            if (Logger.enabled && Logger.mode == PlaybackAction.PLAY_BACK) {
                Logger.log(getClass().getSimpleName(), "Playable Item Ready : " + payload[0]);
            }
            if (owner.listener != null) {
                owner.listener.onEvent(88, owner.playlist);
            }
        } else if (event.equalsIgnoreCase("onFailure")) {
            owner.listener.onEvent(21, payload);
        }
    }
}
