// Stand-in for ExoPlayer 2's TrackSelectionArray (obfuscated as exoplayer2.g.p).
package com.google.android.exoplayer2.g;

public final class p {
    /** length */
    public final int a;

    public p(int length) {
        a = length;
    }
}
