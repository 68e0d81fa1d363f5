/*
 * Player status callbacks: readiness, video source details, play, pause and completion.
 */
package com.nornevan.jadooplus.listeners;

public interface StatusListener {
    void onReady();
    void onVideoInfo(String src, String allSources, String type, int index, String videoTitle, int videoIndex);
    void onPlay();
    void onPause2();
    void onComplete();
}
