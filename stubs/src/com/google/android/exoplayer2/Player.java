// Stand-in for ExoPlayer 2's Player interface, with its nested Player.VideoComponent and
// Player.DefaultEventListener.
package com.google.android.exoplayer2;

import android.view.SurfaceView;

import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.video.VideoListener;

/**
 * Declares only some of the methods of ExoPlayer's Player.
 */
public interface Player {
    VideoComponent getVideoComponent();
    void seekTo(long positionMs);
    void setPlayWhenReady(boolean playWhenReady);
    void addListener(DefaultEventListener listener);
    boolean getPlayWhenReady();
    void stop(boolean reset);
    void removeListener(DefaultEventListener listener);
    long getDuration();
    long getCurrentPosition();

    /** Stand-in for Player.VideoComponent. */
    interface VideoComponent {
        void setVideoSurfaceView(SurfaceView surfaceView);
        void clearVideoSurfaceView(SurfaceView surfaceView);
        void addVideoListener(VideoListener listener);
        void removeVideoListener(VideoListener listener);
    }

    /** Stand-in for Player.DefaultEventListener. */
    abstract class DefaultEventListener {
        public void onPositionDiscontinuity(int reason) {
        }
        public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {
        }
        public void onPlayerError(ExoPlaybackException error) {
        }
        /** 1 idle, 2 buffering, 3 ready, 4 ended */
        public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
        }
    }
}
