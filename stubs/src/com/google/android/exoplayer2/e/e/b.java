// Stand-in for ExoPlayer 2's DefaultSsChunkSource.Factory (obfuscated as exoplayer2.e.e.b).
package com.google.android.exoplayer2.e.e;

import com.google.android.exoplayer2.upstream.DataSource;

public final class b {
    public b(DataSource.Factory dataSourceFactory) {
    }
}
