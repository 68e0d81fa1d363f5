/*
 * Event-code callback; OauthEventListener implements it to route codes into LoginDialog.
 */
package com.nornevan.jadooplus.listeners;

public interface OauthListener {
    void onOauthEvent(String oauthCode, Object... data);
}
