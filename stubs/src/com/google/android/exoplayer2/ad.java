// Stand-in for ExoPlayer 2's Player.DefaultEventListener (obfuscated as exoplayer2.ad).
package com.google.android.exoplayer2;

import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;

public abstract class ad {
    /** onPositionDiscontinuity */
    public void a(int reason) {
    }
    /** onTracksChanged */
    public void a(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {
    }
    /** onPlayerError */
    public void a(ExoPlaybackException error) {
    }
    /** onPlayerStateChanged: 1 idle, 2 buffering, 3 ready, 4 ended */
    public void a(boolean playWhenReady, int playbackState) {
    }
}
