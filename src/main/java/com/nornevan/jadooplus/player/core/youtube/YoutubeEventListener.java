/*
 * Receives YoutubeFragment's numeric events with optional payload values.
 */
package com.nornevan.jadooplus.player.core.youtube;

public interface YoutubeEventListener {
    void onEvent(int event, Object... data);
}
