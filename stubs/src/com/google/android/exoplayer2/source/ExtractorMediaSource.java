// Stand-in for ExoPlayer 2's ExtractorMediaSource, for its nested ExtractorMediaSource.Factory.
package com.google.android.exoplayer2.source;

import android.net.Uri;
import android.os.Handler;

import com.google.android.exoplayer2.upstream.DataSource;

public final class ExtractorMediaSource {
    /** Stand-in for ExtractorMediaSource.Factory. */
    public static final class Factory {
        public Factory(DataSource.Factory dataSourceFactory) {
        }

        public MediaSource createMediaSource(Uri uri, Handler handler, MediaSourceEventListener listener) {
            return new MediaSource(uri);
        }
    }
}
