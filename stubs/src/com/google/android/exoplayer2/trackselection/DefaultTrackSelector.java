// Stand-in for ExoPlayer 2's DefaultTrackSelector.
package com.google.android.exoplayer2.trackselection;

public class DefaultTrackSelector {
    private final MappingTrackSelector.MappedTrackInfo mappedTrackInfo = new MappingTrackSelector.MappedTrackInfo();

    public DefaultTrackSelector(AdaptiveTrackSelection.Factory trackSelectionFactory) {
    }

    /**
     * Never null here, whereas ExoPlayer gives null until tracks are first selected.
     */
    public MappingTrackSelector.MappedTrackInfo getCurrentMappedTrackInfo() {
        return mappedTrackInfo;
    }
}
