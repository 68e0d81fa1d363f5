/*
 * Receives LoginDialog's named events, such as OnLoginSuccess or OnLogoutFailure.
 */
package com.nornevan.jadooplus.listeners;

public interface LoginListener {
    void onLoginEvent(String cmd, Object... data);
}
