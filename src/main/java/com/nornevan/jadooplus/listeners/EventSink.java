/*
 * Target that accepts dispatched named events with optional untyped arguments.
 */
package com.nornevan.jadooplus.listeners;

public interface EventSink {
    void dispatch(String event, Object... args);
}
