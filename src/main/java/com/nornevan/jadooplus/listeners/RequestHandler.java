/*
 * Keyed requests: onRequest returns nothing, invokeRequest returns an Object array.
 */
package com.nornevan.jadooplus.listeners;

public interface RequestHandler {
    void onRequest(String key, Object... values);
    Object[] invokeRequest(String key, Object... values);
}
