// Stand-in for Google Play services' CastDevice: the one stand-in receiver, read back from the
// extras of its media route.
package com.google.android.gms.cast;

import android.os.Bundle;

public class CastDevice {
    static final String EXTRA_ID = "com.google.android.gms.cast.EXTRA_CAST_DEVICE_ID";
    static final String EXTRA_NAME = "com.google.android.gms.cast.EXTRA_CAST_DEVICE_NAME";

    private final String id;
    private final String friendlyName;

    private CastDevice(String id, String friendlyName) {
        this.id = id;
        this.friendlyName = friendlyName;
    }

    public static CastDevice getFromBundle(Bundle extras) {
        if (extras == null || extras.getString(EXTRA_ID) == null) {
            return null;
        }
        return new CastDevice(extras.getString(EXTRA_ID), extras.getString(EXTRA_NAME));
    }

    @Override
    public String toString() {
        return "\"" + friendlyName + "\" (" + id + ")";
    }
}
