// Stand-in for ExoPlayer 2's DataSource, for its nested DataSource.Factory.
package com.google.android.exoplayer2.upstream;

public interface DataSource {
    /** Stand-in for DataSource.Factory. */
    interface Factory {
    }
}
