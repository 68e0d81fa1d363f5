// Stand-in for Google Play services' MediaStatus.
package com.google.android.gms.cast;

public final class MediaStatus {
    private final int playerState;
    private final int idleReason;

    MediaStatus(int playerState, int idleReason) {
        this.playerState = playerState;
        this.idleReason = idleReason;
    }

    /** 1 idle, 2 playing, 3 paused, 4 buffering */
    public int getPlayerState() {
        return playerState;
    }

    /** 0 none, 1 finished, 2 canceled, 3 interrupted, 4 error */
    public int getIdleReason() {
        return idleReason;
    }
}
