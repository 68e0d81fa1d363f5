package com.nornevan.jadooplus.player.UIController.controlbar;

/**
 * Press and hold: sends command 135 with a rewind step in milliseconds at once and then every
 * REPEAT_MS until the button is released.
 */
class RewindTouchListener extends ForwardTouchListener {
    RewindTouchListener(PlaybackBar owner) {
        super(owner);
        command = 135;
    }
}
