// Stand-in for Google Play services' MediaInfo.
package com.google.android.gms.cast;

public final class MediaInfo {
    final String contentId;
    String contentType;
    int streamType;
    MediaMetadata metadata;
    long duration = -1;

    MediaInfo(String contentId) {
        this.contentId = contentId;
    }

    /** 1 buffered, 2 live */
    public int getStreamType() {
        return streamType;
    }

    /** in ms, -1 when unknown or live */
    public long getStreamDuration() {
        // No setter here ever changes duration, so this stub always returns -1, unlike Google Play
        // services, whose builder offers setStreamDuration.
        return duration;
    }

    // Stand-in for Google Play services' MediaInfo.Builder.
    public static final class Builder {
        private final MediaInfo info;

        public Builder(String contentId) {
            info = new MediaInfo(contentId);
        }

        public Builder setContentType(String contentType) {
            info.contentType = contentType;
            return this;
        }

        public Builder setStreamType(int streamType) {
            info.streamType = streamType;
            return this;
        }

        public Builder setMetadata(MediaMetadata metadata) {
            info.metadata = metadata;
            return this;
        }

        public MediaInfo build() {
            return info;
        }
    }
}
