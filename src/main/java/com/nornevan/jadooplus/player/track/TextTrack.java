/*
 * Track that stores a name, null until setName is called.
 */
package com.nornevan.jadooplus.player.track;

public class TextTrack extends TrackInfo {
    private String value = null;

    @Override
    public String getName() {
        return value;
    }

    @Override
    public void setName(String value) {
        this.value = value;
    }

}
