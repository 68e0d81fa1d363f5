/*
 * Callback for a keyed retry event with optional untyped arguments.
 */
package com.nornevan.jadooplus.listeners;

public interface RetryListener {
    void onRetry(String key, Object... args);
}
