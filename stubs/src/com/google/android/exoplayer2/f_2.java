// Stand-in for ExoPlayer 2's DefaultRenderersFactory (obfuscated as exoplayer2.f): nothing to render with.
package com.google.android.exoplayer2;

import android.content.Context;

public class f_2 {
    public f_2(Context context) {
    }
}
