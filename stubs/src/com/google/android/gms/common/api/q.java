// Stand-in for Google Play services' GoogleApiClient.ConnectionCallbacks (obfuscated as common.api.q).
package com.google.android.gms.common.api;

import android.os.Bundle;

public interface q {
    void onConnected(Bundle connectionHint);

    void onConnectionSuspended(int cause);
}
