// Stand-in for ExoPlayer 2's SsMediaSource.Factory (obfuscated as exoplayer2.e.e.h).
package com.google.android.exoplayer2.e.e;

import android.net.Uri;
import android.os.Handler;

import com.google.android.exoplayer2.e.t;
import com.google.android.exoplayer2.e.w;
import com.google.android.exoplayer2.upstream.DataSource;

public final class h {
    public h(b chunkSourceFactory, DataSource.Factory manifestDataSourceFactory) {
    }

    /** createMediaSource */
    public t a(Uri uri, Handler handler, w listener) {
        return new t(uri);
    }
}
