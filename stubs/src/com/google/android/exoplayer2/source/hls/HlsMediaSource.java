// Stand-in for ExoPlayer 2's HlsMediaSource, for its nested HlsMediaSource.Factory.
package com.google.android.exoplayer2.source.hls;

import android.net.Uri;
import android.os.Handler;

import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.MediaSourceEventListener;
import com.google.android.exoplayer2.upstream.DataSource;

public final class HlsMediaSource {
    /** Stand-in for HlsMediaSource.Factory. */
    public static final class Factory {
        public Factory(DataSource.Factory dataSourceFactory) {
        }

        public MediaSource createMediaSource(Uri uri, Handler handler, MediaSourceEventListener listener) {
            // Ignores the handler and listener, whereas ExoPlayer's HLS source reports load events
            // to them.
            return new MediaSource(uri);
        }
    }
}
