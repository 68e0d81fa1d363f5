// Stand-in for ExoPlayer 2's Player.VideoComponent (obfuscated as exoplayer2.af).
package com.google.android.exoplayer2;

import android.view.SurfaceView;

import com.google.android.exoplayer2.video.VideoListener;

public interface af {
    /** setVideoSurfaceView */
    void a(SurfaceView surfaceView);
    /** clearVideoSurfaceView */
    void b(SurfaceView surfaceView);
    /** addVideoListener */
    void a(VideoListener listener);
    /** removeVideoListener */
    void b(VideoListener listener);
}
