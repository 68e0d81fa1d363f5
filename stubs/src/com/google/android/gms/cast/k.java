// Stand-in for Google Play services' Cast.Listener (obfuscated as cast.k).
package com.google.android.gms.cast;

public abstract class k {
    /** onApplicationStatusChanged */
    public void a() {
    }

    /** onApplicationDisconnected */
    public void a(int statusCode) {
    }

    /** onVolumeChanged */
    public void b() {
    }
}
