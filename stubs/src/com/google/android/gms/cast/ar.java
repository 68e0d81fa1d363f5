// Stand-in for Google Play services' RemoteMediaPlayer.OnStatusUpdatedListener (obfuscated as cast.ar).
package com.google.android.gms.cast;

public interface ar {
    /** onStatusUpdated */
    void a();
}
