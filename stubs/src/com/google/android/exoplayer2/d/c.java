// Stand-in for ExoPlayer 2's MediaCodecRenderer.DecoderInitializationException (obfuscated as exoplayer2.d.c).
package com.google.android.exoplayer2.d;

public class c extends Exception {
    /** secureDecoderRequired */
    public final boolean b;
    /** decoderName */
    public final String c;

    c(String message, boolean secureDecoderRequired, String decoderName) {
        super(message);
        b = secureDecoderRequired;
        c = decoderName;
    }
}
