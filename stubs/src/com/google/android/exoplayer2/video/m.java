// Stand-in for ExoPlayer 2's VideoListener (obfuscated as exoplayer2.video.m).
package com.google.android.exoplayer2.video;

public interface m {
    /** onVideoSizeChanged */
    void a(int width, int height, int unappliedRotationDegrees, float pixelWidthHeightRatio);
    /** onRenderedFirstFrame */
    void a();
}
