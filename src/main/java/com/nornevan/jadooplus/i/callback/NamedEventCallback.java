/*
 * Callback the parsers use to report named results, such as OnSuccess or OnFailure, with payload
 * arguments.
 */
package com.nornevan.jadooplus.i.callback;

public interface NamedEventCallback {
    public void onNamedEvent(String event, Object... args);
}
