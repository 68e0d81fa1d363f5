// Stand-in for the YouTube Android Player API's PlayerStateChangeListener (obfuscated as com.google.android.a.a.g).
package com.google.android.a.a;

public interface g {
    /** onLoading */
    void a();
    /** onLoaded */
    void a(String videoId);
    /** onAdStarted */
    void b();
    /** onVideoStarted */
    void c();
    /** onVideoEnded */
    void d();
    /** onError */
    void a(d reason);
}
