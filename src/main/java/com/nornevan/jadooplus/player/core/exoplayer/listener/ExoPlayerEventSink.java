/*
 * Callback receiving an integer event code plus optional payload values.
 */
package com.nornevan.jadooplus.player.core.exoplayer.listener;

public interface ExoPlayerEventSink {
    void onEvent(int event, Object... data);
}
