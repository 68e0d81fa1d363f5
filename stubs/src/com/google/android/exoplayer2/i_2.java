// Stand-in for ExoPlayer 2's ExoPlayerFactory (obfuscated as exoplayer2.i).
package com.google.android.exoplayer2;

import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;

public final class i_2 {
    /** newSimpleInstance */
    public static ao a(f_2 renderersFactory, DefaultTrackSelector trackSelector) {
        return new ao();
    }
}
