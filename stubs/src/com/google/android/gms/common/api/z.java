// Stand-in for Google Play services' Result (obfuscated as common.api.z), answering with the real Status.
package com.google.android.gms.common.api;

public interface z {
    Status getStatus();
}
