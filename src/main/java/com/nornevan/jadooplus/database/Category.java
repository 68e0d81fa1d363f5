/*
 * Holds one row of the category table as DatabaseHelper.getCategories reads it back: the source
 * path, the stored JSON text and two flags taken from the stored source type.
 */
package com.nornevan.jadooplus.database;

import com.nornevan.jadooplus.category.view.CategoryPresenter;
import com.nornevan.jadooplus.b.search.MainPageFragment;

public class Category {
    private String name = null;
    private String sourcePath = null;
    private String jsonData = null;
    private long lastUpdate = 0;
    private boolean m3u = false;
    private boolean usb = false;

    /**
     * When getCategories builds this, at most one flag is true, because both come from the same
     * single CAT_SRC_TYPE value.
     */
    public Category(String sourcePath, String data, boolean isUsb, boolean m3u){
        this.sourcePath = sourcePath;
        this.jsonData = data;
        this.usb = isUsb;
        this.m3u = m3u;
    }

    public String getSourcePath(){
        return this.sourcePath;
    }

    public String getJsonData(){
        return this.jsonData;
    }

    public boolean isUsb(){
        return usb;
    }

    public boolean isM3u(){
        return m3u;
    }

    public static String getIdentifier(){
        return MainPageFragment.getLookupKey() + CategoryPresenter.getDecodedValue();
    }
}
