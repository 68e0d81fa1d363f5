// Stand-in for ExoPlayer 2's MediaSource (obfuscated as exoplayer2.e.t): holds the URI it is to play.
package com.google.android.exoplayer2.e;

import android.net.Uri;

public class t {
    public final Uri uri;

    public t(Uri uri) {
        this.uri = uri;
    }
}
