// Stand-in for ExoPlayer 2's DefaultTrackSelector (obfuscated as exoplayer2.g.f).
package com.google.android.exoplayer2.g;

public class f {
    private final l mappedTrackInfo = new l();

    public f(b trackSelectionFactory) {
    }

    /** getCurrentMappedTrackInfo */
    public l a() {
        return mappedTrackInfo;
    }
}
