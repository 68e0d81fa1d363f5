// Stand-in for ExoPlayer 2's DashMediaSource.Factory (obfuscated as exoplayer2.e.c.k).
package com.google.android.exoplayer2.e.c;

import android.net.Uri;
import android.os.Handler;

import com.google.android.exoplayer2.e.t;
import com.google.android.exoplayer2.e.w;
import com.google.android.exoplayer2.upstream.DataSource;

public final class k {
    public k(u chunkSourceFactory, DataSource.Factory manifestDataSourceFactory) {
    }

    /** createMediaSource */
    public t a(Uri uri, Handler handler, w listener) {
        return new t(uri);
    }
}
