/*
 * Track that stores its name, where TrackInfo's getName always returns null.
 */
package com.nornevan.jadooplus.player.track;

public class NamedTrack extends TrackInfo {

    private String value;

    @Override
    public String getName() {
        return value;
    }

    @Override
    public void setName(String value) {
        this.value = value;
    }

}
