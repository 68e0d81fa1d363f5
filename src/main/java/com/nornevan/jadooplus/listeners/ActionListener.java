/*
 * Callback interface receiving one string command, with no extra arguments.
 */
package com.nornevan.jadooplus.listeners;

public interface ActionListener {
    void onAction(String command);
}
