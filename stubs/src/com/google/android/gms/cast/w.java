// Stand-in for Google Play services' MediaInfo (obfuscated as cast.w).
package com.google.android.gms.cast;

public final class w {
    final String contentId;
    String contentType;
    int streamType;
    y metadata;
    long duration = -1;

    w(String contentId) {
        this.contentId = contentId;
    }

    /** getStreamType: 1 buffered, 2 live */
    public int b() {
        return streamType;
    }

    /** getStreamDuration in ms, -1 when unknown or live */
    public long c() {
        return duration;
    }
}
