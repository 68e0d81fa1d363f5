/*
 * Returns an untyped value for a key and optional arguments.
 */
package com.nornevan.jadooplus.listeners;

public interface ValueProvider {
    Object getValue(String key, Object... args);
}
