// Stand-in for ExoPlayer 2's MappingTrackSelector.MappedTrackInfo (obfuscated as exoplayer2.g.l).
package com.google.android.exoplayer2.g;

public final class l {
    l() {
    }

    /** getTypeSupport: the stand-in reports 3 (playable tracks) for every renderer type */
    public int b(int rendererType) {
        return 3;
    }
}
