// Stand-in for Google Play services' MediaInfo.Builder (obfuscated as cast.x).
package com.google.android.gms.cast;

public final class x {
    private final w info;

    public x(String contentId) {
        info = new w(contentId);
    }

    /** setContentType */
    public x a(String contentType) {
        info.contentType = contentType;
        return this;
    }

    /** setStreamType */
    public x a(int streamType) {
        info.streamType = streamType;
        return this;
    }

    /** setMetadata */
    public x a(y metadata) {
        info.metadata = metadata;
        return this;
    }

    /** build */
    public w a() {
        return info;
    }
}
