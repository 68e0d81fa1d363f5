/*
 * Callback for a named completion event with optional untyped arguments.
 */
package com.nornevan.jadooplus.listeners;

public interface CompletionListener {
    void onCompletion(String event, Object... args);
}
