/*
 * Callback for named playback events carrying optional untyped data.
 */
package com.nornevan.jadooplus.listeners;

public interface PlaybackListener {
    void onPlayback(String event, Object... data);
}
