/*
 * Callback for a named error event carrying optional untyped data.
 */
package com.nornevan.jadooplus.listeners;

public interface ErrorListener {
    void onErrorEvent(String event, Object... data);
}
