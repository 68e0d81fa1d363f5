/*
 * Callback with two notifications that take no arguments, onSessionExpired and onStop2.
 */
package com.nornevan.jadooplus.i.callback;

public interface StateCallback {
    public void onSessionExpired();
    public void onStop2();
}
