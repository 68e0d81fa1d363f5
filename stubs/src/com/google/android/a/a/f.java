// Stand-in for the YouTube Android Player API's OnInitializedListener (obfuscated as com.google.android.a.a.f).
package com.google.android.a.a;

public interface f {
    /** onInitializationSuccess */
    void a(j provider, c player, boolean wasRestored);
    /** onInitializationFailure */
    void a(j provider, b result);
}
