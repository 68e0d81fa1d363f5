// Stand-in for ExoPlayer 2's DefaultDashChunkSource.Factory (obfuscated as exoplayer2.e.c.u).
package com.google.android.exoplayer2.e.c;

import com.google.android.exoplayer2.upstream.DataSource;

public final class u {
    public u(DataSource.Factory dataSourceFactory) {
    }
}
