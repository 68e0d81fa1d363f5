// Stand-in for ExoPlayer 2's DefaultHttpDataSourceFactory (obfuscated as exoplayer2.h.u).
package com.google.android.exoplayer2.h;

public final class u implements k {
    public u(String userAgent, as listener) {
    }
}
