/*
 * Callback that receives an integer event code plus any number of extra parameters.
 */
package com.nornevan.jadooplus.player;

public interface PlayerEventListener {
    void dispatchEvent(int event, Object... params);
}
