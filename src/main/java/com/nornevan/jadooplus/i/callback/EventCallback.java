/*
 * Callback that receives an event name plus a variable list of arguments.
 */
package com.nornevan.jadooplus.i.callback;

public interface EventCallback {
    public void onEvent(String event, Object... args);
}
