/*
 * Callback that takes a variable argument list; RequestManager passes it an error string.
 */
package com.nornevan.jadooplus.i.callback;

public interface ArgsCallback {
    public void onArgs(Object... args);
}
