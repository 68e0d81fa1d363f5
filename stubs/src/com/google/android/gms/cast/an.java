// Stand-in for Google Play services' RemoteMediaPlayer.MediaChannelResult (obfuscated as cast.an).
package com.google.android.gms.cast;

import com.google.android.gms.common.api.Result;

public interface an extends Result {
}
