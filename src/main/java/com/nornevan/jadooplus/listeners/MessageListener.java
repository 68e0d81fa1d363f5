/*
 * Callback receiving a single text message with no further data.
 */
package com.nornevan.jadooplus.listeners;

public interface MessageListener {
    void onMessage(String message);
}
