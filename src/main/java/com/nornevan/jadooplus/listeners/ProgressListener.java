/*
 * Callback reporting a named progress event with optional untyped arguments.
 */
package com.nornevan.jadooplus.listeners;

public interface ProgressListener {
    void onProgress(String event, Object... args);
}
