/*
 * Callback for a keyed timeout carrying optional extra untyped values.
 */
package com.nornevan.jadooplus.listeners;

public interface TimeoutListener {
    void onTimeout(String key, Object... extra);
}
