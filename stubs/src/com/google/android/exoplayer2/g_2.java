// Stand-in for ExoPlayer 2's ExoPlaybackException (obfuscated as exoplayer2.g).
package com.google.android.exoplayer2;

public final class g_2 extends Exception {
    /** type: 0 source, 1 renderer, 2 unexpected */
    public final int a_3;

    g_2(int type, Exception cause) {
        super(cause);
        a_3 = type;
    }

    /** getSourceException */
    public Exception a() {
        return (Exception) getCause();
    }

    /** getRendererException */
    public Exception b() {
        return (Exception) getCause();
    }
}
