// Stand-in for Google Play services' GoogleApiClient.Builder (obfuscated as common.api.o).
package com.google.android.gms.common.api;

import android.content.Context;

public class o {
    private final n client = new n();

    public o(Context context) {
    }

    /** addApi(api, options) */
    public o a(Object api, Object options) {
        return this;
    }

    /** addConnectionCallbacks */
    public o a(q callbacks) {
        client.callbacks.add(callbacks);
        return this;
    }

    /** addOnConnectionFailedListener */
    public o a(r listener) {
        client.failedListeners.add(listener);
        return this;
    }

    /** build */
    public n b() {
        return client;
    }
}
