/*
 * Adapter handed to OauthPresenter; it maps string event codes onto the result methods of
 * LoginDialog, passing along values unpacked from the data array.
 */
package com.nornevan.jadooplus.login;

import com.nornevan.jadooplus.listeners.OauthListener;

class OauthEventListener implements OauthListener {

    final LoginDialog dialog;

    OauthEventListener(LoginDialog dialog)
    {
        this.dialog=dialog;
    }
    @Override
    public void onOauthEvent(String oauthCode, Object... data) {
        // Codes match case-insensitively; any code not listed is ignored.
        if(oauthCode.equalsIgnoreCase("OnOauthLoginSuccess"))
        {
            dialog.onLoginSuccess();
        }
        else if(oauthCode.equalsIgnoreCase("OnOauthLoginFailure"))
        {

            // A failure expects data[0] to be an Integer status code and data[1] the message
            // string; other types throw ClassCastException.
            dialog.onLoginFailed((int)data[0],(String)data[1]);
        }
        else if(oauthCode.equalsIgnoreCase("OnOauthLogoutSuccess"))
        {
            dialog.onLogoutSuccess();

        }
        else if(oauthCode.equalsIgnoreCase("OnOauthLogoutFailure")) {
            dialog.onLogoutFailure();
        }
        else if(oauthCode.equalsIgnoreCase("onForgotPasswordResponse"))
        {
            // data[0] is the result string, such as email_sent, which onForgotPasswordResult maps
            // to a message.
            dialog.onForgotPasswordResult((String)data[0]);
        }
    }
}
