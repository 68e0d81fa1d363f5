// Stand-in for Google Play services' GoogleApiClient.OnConnectionFailedListener (obfuscated as common.api.r).
package com.google.android.gms.common.api;

import com.google.android.gms.common.ConnectionResult;

public interface r {
    void onConnectionFailed(ConnectionResult result);
}
