/*
 * Callback interface receiving a command name plus any number of parameters.
 */
package com.nornevan.jadooplus.listeners;

public interface CommandListener {
    void onCommand(String cmd, Object... params);
}
