package com.nornevan.jadooplus.player.core;

/**
 * Life-cycle state of a fragment player.
 */
public enum PlayerState {
    DESTROYED,
    INIT,
    PLAYING,
    PAUSE
}
