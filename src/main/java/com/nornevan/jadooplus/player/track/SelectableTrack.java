/*
 * Track whose name starts empty; after setReady(false), getName returns the url instead, until
 * setReady(true) switches back.
 */
package com.nornevan.jadooplus.player.track;

public class SelectableTrack extends TrackInfo {

    private String value =  "";
    private boolean primary = true;

    @Override
    public String getName() {
        // With primary false and no url set, this returns null.
        return primary? value: url;
    }

    @Override
    public void setName(String value) {
        this.value = value;
    }

    @Override
    public void setReady(boolean isReady) {
        this.primary = isReady;
    }

    @Override
    public void setUrl(String id) {
        super.setUrl(id);
    }

    @Override
    public String[] getUrls() {
        return super.getUrls();
    }

    @Override
    public String getUrl() {
        return super.getUrl();
    }
}
