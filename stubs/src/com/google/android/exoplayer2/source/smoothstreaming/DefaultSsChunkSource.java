// Stand-in for ExoPlayer 2's DefaultSsChunkSource, for its nested DefaultSsChunkSource.Factory.
package com.google.android.exoplayer2.source.smoothstreaming;

import com.google.android.exoplayer2.upstream.DataSource;

public class DefaultSsChunkSource {
    /** Stand-in for DefaultSsChunkSource.Factory. */
    public static final class Factory {
        public Factory(DataSource.Factory dataSourceFactory) {
        }
    }
}
