// Stand-in for Google Play services' ResultCallback (obfuscated as common.api.aa).
package com.google.android.gms.common.api;

public interface aa {
    void onResult(z result);
}
