// Stand-in for ExoPlayer 2's AdaptiveTrackSelection.Factory (obfuscated as exoplayer2.g.b).
package com.google.android.exoplayer2.g;

import com.google.android.exoplayer2.h.p;

public final class b {
    public b(p bandwidthMeter) {
    }
}
