// Stand-in for ExoPlayer 2's AdaptiveTrackSelection, for its nested AdaptiveTrackSelection.Factory.
package com.google.android.exoplayer2.trackselection;

import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;

public class AdaptiveTrackSelection {
    /** Stand-in for AdaptiveTrackSelection.Factory. */
    public static final class Factory {
        public Factory(DefaultBandwidthMeter bandwidthMeter) {
        }
    }
}
