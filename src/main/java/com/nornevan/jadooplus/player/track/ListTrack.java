/*
 * Track holding a list and a current index, which starts at 0; the list is stored by reference and
 * the index is not checked against its size.
 */
package com.nornevan.jadooplus.player.track;

import java.util.List;

public class ListTrack extends TrackInfo {

    private List items;
    private int index = 0;

    @Override
    public void setIndex(int value) {
        this.index = value;
    }

    @Override
    public void setItems(List items) {
        this.items = items;
    }

    @Override
    public List getItems() {
        return items;
    }

    @Override
    public int getIndex() {
        return index;
    }

}
