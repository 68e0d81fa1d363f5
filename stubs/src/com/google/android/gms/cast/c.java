// Stand-in for Google Play services' Cast.ApplicationConnectionResult (obfuscated as cast.c).
package com.google.android.gms.cast;

import com.google.android.gms.common.api.Result;

public interface c extends Result {
    /** getApplicationMetadata: the stand-in gives the application id */
    String a();

    /** getApplicationStatus */
    String b();

    /** getSessionId */
    String c();

    /** getWasLaunched */
    boolean d();
}
