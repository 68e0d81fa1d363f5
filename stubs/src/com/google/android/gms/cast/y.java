// Stand-in for Google Play services' MediaMetadata (obfuscated as cast.y).
package com.google.android.gms.cast;

import android.os.Bundle;

import com.google.android.gms.common.images.WebImage;

import java.util.ArrayList;

public class y {
    final int mediaType;
    final Bundle values = new Bundle();
    final ArrayList<WebImage> images = new ArrayList<WebImage>();

    public y(int mediaType) {
        this.mediaType = mediaType;
    }

    /** putString */
    public void a(String key, String value) {
        values.putString(key, value);
    }

    /** addImage */
    public void a(WebImage image) {
        images.add(image);
    }
}
