/*
 * Passes the volume changes seen by the observer to its VolumeItem, moving the seek bar to the new
 * level.
 */
package com.nornevan.jadooplus.player.UIController.infobar;

import com.nornevan.jadooplus.dialog2.VolumeChangeListener;

class VolumeListener implements VolumeChangeListener {
    final VolumeItem owner;

    VolumeListener(VolumeItem owner) {
        this.owner = owner;
    }

    @Override
    public void onVolumeChanged(int progress) {
        this.owner.seekBar.setProgress(progress);
    }
}
