/*
 * Callback for named notifications carrying optional untyped data values.
 */
package com.nornevan.jadooplus.listeners;

public interface NotifyListener {
    void onNotify(String event, Object... data);
}
