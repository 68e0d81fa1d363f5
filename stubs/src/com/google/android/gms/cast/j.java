// Stand-in for Google Play services' Cast.CastOptions.Builder (obfuscated as cast.j).
package com.google.android.gms.cast;

public final class j {
    private final CastDevice device;
    private final k listener;

    j(CastDevice device, k listener) {
        this.device = device;
        this.listener = listener;
    }

    /** build */
    public i a() {
        return new i(device, listener);
    }
}
