// Stand-in for the YouTube Android Player API's PlayerStyle (obfuscated as com.google.android.a.a.h).
package com.google.android.a.a;

public enum h {
    DEFAULT,
    CHROMELESS
}
