// Stand-in for ExoPlayer 2's HlsMediaSource.Factory (obfuscated as exoplayer2.e.d.o).
package com.google.android.exoplayer2.e.d;

import android.net.Uri;
import android.os.Handler;

import com.google.android.exoplayer2.e.t;
import com.google.android.exoplayer2.e.w;
import com.google.android.exoplayer2.upstream.DataSource;

public final class o {
    public o(DataSource.Factory dataSourceFactory) {
    }

    /** createMediaSource */
    public t a(Uri uri, Handler handler, w listener) {
        return new t(uri);
    }
}
