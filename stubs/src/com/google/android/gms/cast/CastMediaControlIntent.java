// Stand-in for Google Play services' CastMediaControlIntent.
package com.google.android.gms.cast;

public final class CastMediaControlIntent {
    static final String CATEGORY_CAST = "com.google.android.gms.cast.CATEGORY_CAST";

    /**
     * This has no null check, whereas the real method throws IllegalArgumentException for a null
     * application id.
     */
    public static String categoryForCast(String applicationId) {
        return CATEGORY_CAST + "/" + applicationId;
    }
}
