// Stand-in for the YouTube Android Player API's YouTubeInitializationResult (obfuscated as
// com.google.android.a.a.b). The stand-in player always initializes, so no result is ever given.
package com.google.android.a.a;

public enum b {
}
