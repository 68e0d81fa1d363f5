package com.nornevan.jadooplus.player.track;

import com.nornevan.jadooplus.dialog2.DeviceUtils;

import java.util.List;

/**
 * Base for all track kinds. Most members here are no-ops or return null, false or 0, so a subclass
 * only holds the values it overrides.
 */
public abstract class TrackInfo {

    protected String url = null;
    protected String[] urls = null;
    protected String label;
    protected String language = null;
    protected boolean hidden = false;
    protected boolean locked = false;
    protected boolean enabled = false;
    protected boolean ad = false;

    public String getName() {
        return null;
    }

    public void setIndex(int index){

    }

    public void setName(String value) {

    }

    public void setItems(List items) {

    }

    public void setReady(boolean isReady) {

    }

    /**
     * url, label, hidden and locked are stored for every subclass. Name, items, index, ready and
     * loaded are kept only where a subclass overrides them.
     */
    public void setUrl(String id) {
        url = id;
    }

    public void setLoaded(boolean flag){

    }

    public String[] getUrls() {
        return urls;
    }

    public String getUrl() {
        return url;
    }

    public void setLabel(String label){
        this.label = label;
    }

    public void setHidden(boolean hidden){
        this.hidden = hidden;
    }

    public boolean isAvailable() {
        return false;
    }

    public void setLocked(boolean flag){
        this.locked = flag;
    }

    public String getLabel(){
        return this.label;
    }

    public List getItems() {
        return null;
    }

    public int getIndex() {
        return 0;
    }

    public boolean isHidden(){
        return this.hidden;
    }

    public boolean isLocked(){
        return this.locked;
    }

    /**
     * The type is kept in label: loaders pass their type as the track's label.
     */
    public void setType(String type){
        this.label = type;
    }

    public String getType(){
        return this.label;
    }

    /**
     * Set on playlist entries; the player then asks for the following entry when this one ends.
     */
    public void setEnabled(boolean enabled){
        this.enabled = enabled;
    }

    public boolean hasNext(){
        return this.enabled;
    }

    /**
     * An ad entry always moves on to the next entry when it ends.
     */
    public void setAd(boolean ad){
        this.ad = ad;
    }

    public boolean isAutoAdvance(){
        return this.ad;
    }

    /**
     * True for a live stream type.
     */
    public boolean getContentType(){
        return DeviceUtils.isLiveType(label);
    }
}
