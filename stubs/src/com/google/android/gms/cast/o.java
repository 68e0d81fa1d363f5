// Stand-in for Google Play services' CastMediaControlIntent (obfuscated as cast.o).
package com.google.android.gms.cast;

public final class o {
    static final String CATEGORY_CAST = "com.google.android.gms.cast.CATEGORY_CAST";

    /** categoryForCast(applicationId) */
    public static String a(String applicationId) {
        return CATEGORY_CAST + "/" + applicationId;
    }
}
