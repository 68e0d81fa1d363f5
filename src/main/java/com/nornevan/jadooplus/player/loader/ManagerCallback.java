/*
 * Callback contract taking an integer event type plus optional payload objects.
 */
package com.nornevan.jadooplus.player.loader;

public interface ManagerCallback {
    void onEvent(int eventType, Object... payload);
}
