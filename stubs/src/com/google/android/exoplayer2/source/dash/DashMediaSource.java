// Stand-in for ExoPlayer 2's DashMediaSource, for its nested DashMediaSource.Factory.
package com.google.android.exoplayer2.source.dash;

import android.net.Uri;
import android.os.Handler;

import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.MediaSourceEventListener;
import com.google.android.exoplayer2.upstream.DataSource;

public final class DashMediaSource {
    /** Stand-in for DashMediaSource.Factory. */
    public static final class Factory {
        public Factory(DefaultDashChunkSource.Factory chunkSourceFactory, DataSource.Factory manifestDataSourceFactory) {
        }

        public MediaSource createMediaSource(Uri uri, Handler handler, MediaSourceEventListener listener) {
            // Ignores the handler and listener, whereas ExoPlayer's DASH source reports load
            // events to them.
            return new MediaSource(uri);
        }
    }
}
