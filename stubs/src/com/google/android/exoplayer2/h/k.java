// Stand-in for ExoPlayer 2's DataSource.Factory (obfuscated as exoplayer2.h.k).
package com.google.android.exoplayer2.h;

public interface k {
}
