// Stand-in for Google Play services' Cast.CastOptions (obfuscated as cast.i).
package com.google.android.gms.cast;

public final class i {
    final CastDevice device;
    final k listener;

    i(CastDevice device, k listener) {
        this.device = device;
        this.listener = listener;
    }

    /** builder(castDevice, castListener) */
    public static j a(CastDevice device, k listener) {
        return new j(device, listener);
    }
}
