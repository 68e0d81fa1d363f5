// Stand-in for the YouTube Android Player API's PlaylistEventListener (obfuscated as com.google.android.a.a.i).
package com.google.android.a.a;

public interface i {
    /** onPrevious */
    void e();
    /** onNext */
    void f();
    /** onPlaylistEnded */
    void g();
}
