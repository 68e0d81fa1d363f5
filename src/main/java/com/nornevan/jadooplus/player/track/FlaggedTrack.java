/*
 * Track with a name and an availability flag: setLoaded stores the value isAvailable returns,
 * where TrackInfo always answers false.
 */
package com.nornevan.jadooplus.player.track;

public class FlaggedTrack extends TrackInfo {

    private boolean flagged = false;
    private String value;

    @Override
    public String getName() {
        return value;
    }

    @Override
    public void setName(String value) {
        this.value = value;
    }

    @Override
    public void setLoaded(boolean flag){
        this.flagged = flag;
    }

    @Override
    public boolean isAvailable() {
        return flagged;
    }
}
