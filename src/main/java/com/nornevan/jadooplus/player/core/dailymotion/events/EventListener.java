/*
 * Listener contract carrying an integer event type and any number of payload objects.
 */
package com.nornevan.jadooplus.player.core.dailymotion.events;

public interface EventListener {
    void onEvent(int eventType, Object... payload);
}
