// Stand-in for the YouTube Android Player API's YouTubePlayer interface (obfuscated as com.google.android.a.a.c).
package com.google.android.a.a;

import java.util.List;

public interface c {
    /** release */
    void a();
    /** loadVideos(videoIds, startIndex, timeMillis) */
    void a(List videoIds, int startIndex, int timeMillis);
    /** setFullscreen */
    void a(boolean fullscreen);
    /** seekToMillis */
    void a(int millis);
    /** setOnFullscreenListener */
    void a(e listener);
    /** setPlayerStateChangeListener */
    void a(g listener);
    /** setPlaylistEventListener */
    void a(i listener);
    /** setPlayerStyle */
    void a(h style);
    /** play */
    void b();
    /** setFullscreenControlFlags */
    void b(int flags);
    /** setShowFullscreenButton */
    void b(boolean show);
    /** pause */
    void c();
    /** isPlaying */
    boolean d();
    /** getCurrentTimeMillis */
    int e();
}
