package com.nornevan.jadooplus.player.core.IjkCorePlayer.callback;

/**
 * Receives the events of an IjkPlayerFragment as integer codes; args depend on the code.
 */
public interface PlayerCallback {
    void onPlayerEvent(int eventCode, Object... args);
}
