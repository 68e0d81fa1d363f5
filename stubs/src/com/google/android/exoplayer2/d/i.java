// Stand-in for ExoPlayer 2's MediaCodecUtil.DecoderQueryException (obfuscated as exoplayer2.d.i).
package com.google.android.exoplayer2.d;

public class i extends Exception {
}
