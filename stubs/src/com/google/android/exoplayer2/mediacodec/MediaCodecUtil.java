// Stand-in for ExoPlayer 2's MediaCodecUtil, for its nested MediaCodecUtil.DecoderQueryException.
package com.google.android.exoplayer2.mediacodec;

public final class MediaCodecUtil {
    /** Stand-in for MediaCodecUtil.DecoderQueryException. */
    public static class DecoderQueryException extends Exception {
    }
}
