/*
 * Playback engines. PlayerTypeSelector stores their ordinals in preferences, so their order
 * matters.
 */
package com.nornevan.jadooplus.player;

public enum PlayerType {
    ANDROID_NATIVE, IJK, EXO_2, YOUTUBE, DAILY_MOTION_SDK, RTMP
}
