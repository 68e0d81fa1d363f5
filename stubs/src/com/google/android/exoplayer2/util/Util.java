// Stand-in for ExoPlayer 2's Util: content type from the name, user agent.
package com.google.android.exoplayer2.util;

import android.content.Context;
import android.net.Uri;
import android.os.Build;

public final class Util {
    /** 0 DASH, 1 SmoothStreaming, 2 HLS, 3 other */
    public static int inferContentType(Uri uri) {
        String path = uri.getPath();
        return path == null ? 3 : inferContentType(path);
    }

    public static int inferContentType(String name) {
        String n = name.toLowerCase();
        if (n.endsWith(".mpd")) {
            return 0;
        }
        if (n.endsWith(".m3u8")) {
            return 2;
        }
        if (n.matches(".*\\.isml?(/manifest(\\(.+\\))?)?")) {
            return 1;
        }
        return 3;
    }

    /**
     * Ignores the context, so unlike ExoPlayer's user agent this one has no app version name and
     * no library version.
     */
    public static String getUserAgent(Context context, String applicationName) {
        return applicationName + " (Linux;Android " + Build.VERSION.RELEASE + ") ExoPlayerLib";
    }
}
