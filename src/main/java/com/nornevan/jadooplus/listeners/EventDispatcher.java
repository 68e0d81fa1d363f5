/*
 * Interface for passing a named event with arbitrary arguments onward.
 */
package com.nornevan.jadooplus.listeners;

public interface EventDispatcher {
    void notifyEvent(String event, Object... args);
}
