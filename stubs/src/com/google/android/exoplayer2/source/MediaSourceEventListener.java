// Stand-in for ExoPlayer 2's MediaSourceEventListener.
package com.google.android.exoplayer2.source;

public interface MediaSourceEventListener {
}
