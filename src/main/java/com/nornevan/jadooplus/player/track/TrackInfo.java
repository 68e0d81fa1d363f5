package com.nornevan.jadooplus.player.track;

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
}
