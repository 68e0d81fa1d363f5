// Stand-in for ExoPlayer 2's DefaultDataSourceFactory (obfuscated as exoplayer2.h.s).
package com.google.android.exoplayer2.h;

import android.content.Context;

public final class s implements k {
    public s(Context context, as listener, k baseFactory) {
    }
}
