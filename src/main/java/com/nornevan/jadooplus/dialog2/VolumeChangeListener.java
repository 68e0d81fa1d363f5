package com.nornevan.jadooplus.dialog2;

/**
 * Told the new music stream volume when the system volume changes.
 */
public interface VolumeChangeListener {
    void onVolumeChanged(int progress);
}
