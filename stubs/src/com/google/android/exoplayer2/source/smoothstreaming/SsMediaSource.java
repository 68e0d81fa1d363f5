// Stand-in for ExoPlayer 2's SsMediaSource, for its nested SsMediaSource.Factory.
package com.google.android.exoplayer2.source.smoothstreaming;

import android.net.Uri;
import android.os.Handler;

import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.MediaSourceEventListener;
import com.google.android.exoplayer2.upstream.DataSource;

public final class SsMediaSource {
    /** Stand-in for SsMediaSource.Factory. */
    public static final class Factory {
        public Factory(DefaultSsChunkSource.Factory chunkSourceFactory, DataSource.Factory manifestDataSourceFactory) {
        }

        public MediaSource createMediaSource(Uri uri, Handler handler, MediaSourceEventListener listener) {
            // Ignores the handler and listener, whereas ExoPlayer's SmoothStreaming source reports
            // load events to them.
            return new MediaSource(uri);
        }
    }
}
