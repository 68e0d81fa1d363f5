// Stand-in for Google Play services' PendingResult (its obfuscated name never appears in the
// code, which only chains setResultCallback): hands its result to the callback on the main Looper.
package com.google.android.gms.common.api;

import android.os.Handler;
import android.os.Looper;

public class s {
    private final z result;

    public s(z result) {
        this.result = result;
    }

    public void setResultCallback(final aa callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                callback.onResult(result);
            }
        });
    }
}
