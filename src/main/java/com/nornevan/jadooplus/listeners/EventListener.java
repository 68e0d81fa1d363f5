/*
 * Generic callback receiving an event name and untyped data values.
 */
package com.nornevan.jadooplus.listeners;

public interface EventListener {
    void onEvent(String event, Object... data);
}
