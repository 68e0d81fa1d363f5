// Stand-in for Google Play services' MediaStatus (obfuscated as cast.ad).
package com.google.android.gms.cast;

public final class ad {
    private final int playerState;
    private final int idleReason;

    ad(int playerState, int idleReason) {
        this.playerState = playerState;
        this.idleReason = idleReason;
    }

    /** getPlayerState: 1 idle, 2 playing, 3 paused, 4 buffering */
    public int b() {
        return playerState;
    }

    /** getIdleReason: 0 none, 1 finished, 2 canceled, 3 interrupted, 4 error */
    public int c() {
        return idleReason;
    }
}
