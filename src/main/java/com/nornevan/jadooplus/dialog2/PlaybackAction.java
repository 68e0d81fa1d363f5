/*
 * Enumerates two choices, PLAY_BACK and VIEW_XML; no behaviour is attached to either here.
 */
package com.nornevan.jadooplus.dialog2;

public enum PlaybackAction {
    PLAY_BACK, VIEW_XML
}
