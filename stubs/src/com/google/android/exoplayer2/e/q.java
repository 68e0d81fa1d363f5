// Stand-in for ExoPlayer 2's ExtractorMediaSource.Factory (obfuscated as exoplayer2.e.q).
package com.google.android.exoplayer2.e;

import android.net.Uri;
import android.os.Handler;

import com.google.android.exoplayer2.upstream.DataSource;

public final class q {
    public q(DataSource.Factory dataSourceFactory) {
    }

    /** createMediaSource */
    public t a(Uri uri, Handler handler, w listener) {
        return new t(uri);
    }
}
