// Stand-in for Google Play services' Result, answering with the real Status.
package com.google.android.gms.common.api;

public interface Result {
    Status getStatus();
}
