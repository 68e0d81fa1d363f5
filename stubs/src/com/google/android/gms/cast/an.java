// Stand-in for Google Play services' RemoteMediaPlayer.MediaChannelResult (obfuscated as cast.an).
package com.google.android.gms.cast;

import com.google.android.gms.common.api.z;

public interface an extends z {
}
