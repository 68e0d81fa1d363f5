// Stand-in for ExoPlayer 2's AdaptiveTrackSelection.Factory (obfuscated as exoplayer2.g.b).
package com.google.android.exoplayer2.g;

import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;

public final class b {
    public b(DefaultBandwidthMeter bandwidthMeter) {
    }
}
