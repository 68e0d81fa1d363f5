// Stand-in for ExoPlayer 2's DefaultHttpDataSourceFactory.
package com.google.android.exoplayer2.upstream;

public final class DefaultHttpDataSourceFactory implements DataSource.Factory {
    /**
     * Ignores both arguments, which the real factory uses for its HTTP requests.
     */
    public DefaultHttpDataSourceFactory(String userAgent, TransferListener listener) {
    }
}
