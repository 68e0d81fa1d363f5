// Stand-in for the YouTube Android Player API's YouTubePlayer.Provider (obfuscated as com.google.android.a.a.j).
package com.google.android.a.a;

public interface j {
}
