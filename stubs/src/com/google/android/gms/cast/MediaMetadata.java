// Stand-in for Google Play services' MediaMetadata.
package com.google.android.gms.cast;

import android.os.Bundle;

import com.google.android.gms.common.images.WebImage;

import java.util.ArrayList;

/**
 * Holds values unchecked: putString accepts any key here, unlike Play services, which throws on
 * null, empty or non-string predefined keys.
 */
public class MediaMetadata {
    final int mediaType;
    final Bundle values = new Bundle();
    final ArrayList<WebImage> images = new ArrayList<WebImage>();

    public MediaMetadata(int mediaType) {
        this.mediaType = mediaType;
    }

    public void putString(String key, String value) {
        values.putString(key, value);
    }

    public void addImage(WebImage image) {
        images.add(image);
    }
}
