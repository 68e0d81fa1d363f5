// Stand-in for ExoPlayer 2's MediaCodecRenderer, for its nested MediaCodecRenderer.DecoderInitializationException.
package com.google.android.exoplayer2.mediacodec;

public abstract class MediaCodecRenderer {
    /** Stand-in for MediaCodecRenderer.DecoderInitializationException. */
    public static class DecoderInitializationException extends Exception {
        /**
         * ExoPlayer's exception also carries mimeType and diagnosticInfo fields, which are absent
         * here.
         */
        public final boolean secureDecoderRequired;
        public final String decoderName;

        DecoderInitializationException(String message, boolean secureDecoderRequired, String decoderName) {
            super(message);
            this.secureDecoderRequired = secureDecoderRequired;
            this.decoderName = decoderName;
        }
    }
}
