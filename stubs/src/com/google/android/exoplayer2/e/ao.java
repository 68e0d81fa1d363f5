// Stand-in for ExoPlayer 2's TrackGroupArray (obfuscated as exoplayer2.e.ao).
package com.google.android.exoplayer2.e;

public final class ao {
    /** length */
    public final int b;

    public ao(int length) {
        b = length;
    }
}
