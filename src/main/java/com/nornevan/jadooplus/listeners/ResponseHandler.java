/*
 * Tests whether a string code is handled; receives numeric-coded responses.
 */
package com.nornevan.jadooplus.listeners;

public interface ResponseHandler {
    boolean isHandled(String code);
    void onResponse(int code, Object... data);
}
