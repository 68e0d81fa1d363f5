// Stand-in for the YouTube Android Player API's ErrorReason (obfuscated as com.google.android.a.a.d).
package com.google.android.a.a;

public enum d {
    AUTOPLAY_DISABLED,
    EMPTY_PLAYLIST,
    INTERNAL_ERROR,
    NETWORK_ERROR,
    NOT_PLAYABLE,
    PLAYER_VIEW_TOO_SMALL,
    UNAUTHORIZED_OVERLAY,
    UNEXPECTED_SERVICE_DISCONNECTION,
    UNKNOWN,
    USER_DECLINED_HIGH_BANDWIDTH,
    USER_DECLINED_RESTRICTED_CONTENT
}
