package com.nornevan.jadooplus.player.core.IjkCorePlayer.callback;

/**
 * Receives the events of an IjkVideoView as integer codes; args depend on the code.
 */
public interface PlayerEventListener {
    void onPlayerEvent(int eventCode, Object... args);
}
