// Stand-in for ExoPlayer 2's Player interface (obfuscated as exoplayer2.ac).
package com.google.android.exoplayer2;

public interface ac {
    /** getVideoComponent */
    af a();
    /** seekTo */
    void a(long positionMs);
    /** setPlayWhenReady */
    void a(boolean playWhenReady);
    /** addListener */
    void a(ad listener);
    /** getPlayWhenReady */
    boolean b();
    /** stop(reset) */
    void b(boolean reset);
    /** removeListener */
    void b(ad listener);
    /** getDuration */
    long f();
    /** getCurrentPosition */
    long g();
}
