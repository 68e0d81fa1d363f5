/*
 * Receives integer event codes with optional arguments; FragmentPlayer implements it to relay
 * fragment events.
 */
package com.nornevan.jadooplus.player.core.fragment;

public interface PlayerListener {
    void onPlayerEvent(int e, Object... params);
}
