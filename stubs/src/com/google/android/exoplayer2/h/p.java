// Stand-in for ExoPlayer 2's DefaultBandwidthMeter (obfuscated as exoplayer2.h.p).
package com.google.android.exoplayer2.h;

public final class p implements as {
}
