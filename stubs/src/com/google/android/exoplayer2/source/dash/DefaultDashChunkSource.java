// Stand-in for ExoPlayer 2's DefaultDashChunkSource, for its nested DefaultDashChunkSource.Factory.
package com.google.android.exoplayer2.source.dash;

import com.google.android.exoplayer2.upstream.DataSource;

public class DefaultDashChunkSource {
    /** Stand-in for DefaultDashChunkSource.Factory. */
    public static final class Factory {
        public Factory(DataSource.Factory dataSourceFactory) {
        }
    }
}
