/*
 * Callback delivering a named event along with untyped data values.
 */
package com.nornevan.jadooplus.listeners;

public interface DataListener {
    void onData(String event, Object... data);
}
