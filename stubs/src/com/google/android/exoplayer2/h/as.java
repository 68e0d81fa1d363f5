// Stand-in for ExoPlayer 2's TransferListener (obfuscated as exoplayer2.h.as).
package com.google.android.exoplayer2.h;

public interface as {
}
