// Stand-in for ExoPlayer 2's MappingTrackSelector, for its nested MappingTrackSelector.MappedTrackInfo.
package com.google.android.exoplayer2.trackselection;

public abstract class MappingTrackSelector {
    /** Stand-in for MappingTrackSelector.MappedTrackInfo. */
    public static final class MappedTrackInfo {
        MappedTrackInfo() {
        }

        /** The stand-in reports 3 (playable tracks) for every renderer type. */
        public int getTypeSupport(int rendererType) {
            return 3;
        }
    }
}
