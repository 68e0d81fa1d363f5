/*
 * Callback receiving a named signal plus optional untyped data.
 */
package com.nornevan.jadooplus.listeners;

public interface SignalListener {
    void onSignal(String signal, Object... data);
}
