// Stand-in for the YouTube Android Player API's OnFullscreenListener (obfuscated as com.google.android.a.a.e).
package com.google.android.a.a;

public interface e {
    /** onFullscreen */
    void a(boolean fullscreen);
}
