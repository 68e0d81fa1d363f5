// Stand-in for ExoPlayer 2's ExoPlaybackException.
package com.google.android.exoplayer2;

public final class ExoPlaybackException extends Exception {
    /** 0 source, 1 renderer, 2 unexpected */
    public final int type;

    ExoPlaybackException(int type, Exception cause) {
        super(cause);
        this.type = type;
    }

    /**
     * Returns the cause for any type, unlike ExoPlayer, which checks the type first.
     */
    public Exception getSourceException() {
        return (Exception) getCause();
    }

    public Exception getRendererException() {
        return (Exception) getCause();
    }
}
