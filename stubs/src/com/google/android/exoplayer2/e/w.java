// Stand-in for ExoPlayer 2's MediaSourceEventListener (obfuscated as exoplayer2.e.w).
package com.google.android.exoplayer2.e;

public interface w {
}
