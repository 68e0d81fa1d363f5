/*
 * Receives the reply to the embed_url request that DailymotionLoader sends, and routes it by event
 * name, ignoring case. On success the first payload element, cast to String, goes to
 * startEmbedTask. A failure is forwarded to the loader's listener as event 21, a session expiry as
 * 130 and a restored session as 131, each with the payload unchanged. Any other event name is
 * ignored.
 */
package com.nornevan.jadooplus.player.loader;

import com.nornevan.jadooplus.dialog2.Logger;
import com.nornevan.jadooplus.dialog2.PlaybackAction;
import com.nornevan.jadooplus.i.callback.EventCallback;

class DailymotionEventHandler implements EventCallback {
    final DailymotionLoader owner;

    DailymotionEventHandler(DailymotionLoader loader) {
        owner = loader;
    }

    @Override
    public void onEvent(String event, Object... payload) {
        if (Logger.enabled && Logger.mode == PlaybackAction.PLAY_BACK) {
            Logger.log(DailymotionLoader.class.getSimpleName(), "eventType : " + event);
        }
        if (event.equalsIgnoreCase("onSuccess")) {
            owner.startEmbedTask((String) payload[0]);
        } else if (event.equalsIgnoreCase("onFailure")) {
            owner.listener.onEvent(21, payload);
        } else if (event.equalsIgnoreCase("SessionExpire")) {
            owner.listener.onEvent(130, payload);
        } else if (event.equalsIgnoreCase("SessionRestored")) {
            owner.listener.onEvent(131, payload);
        }
    }
}
