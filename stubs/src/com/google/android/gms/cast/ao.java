// Stand-in for Google Play services' RemoteMediaPlayer.OnMetadataUpdatedListener (obfuscated as cast.ao).
package com.google.android.gms.cast;

public interface ao {
    /** onMetadataUpdated */
    void a();
}
