/*
 * Watches the password field and cancels any edit whose only change is added tab characters,
 * restoring the previous text.
 */
package com.nornevan.jadooplus.login;

import android.text.Editable;
import android.text.TextWatcher;

class PasswordWatcher implements TextWatcher {

    final LoginDialog dialog;
    String lastText;

    PasswordWatcher(LoginDialog dialog)
    {
        this.dialog=dialog;
        lastText="";
    }
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        // Keeps the text from before each change for the comparison in afterTextChanged.
        lastText = s.toString();
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {  }

    @Override
    public void afterTextChanged(Editable s) {
        // For example, if lastText is "abc" and the new text is "ab<tab>c", stripping tabs gives
        // "abc". That matches, so the earlier text is put back.
        if(s.toString().replaceAll("\t","").equals(lastText)) {
            // Stop this loop:
            dialog.passwordField.removeTextChangedListener( this );
            // Only a tab was typed: restore the previous text
            dialog.setPassword(lastText);
            // Reattach this listener again:
            dialog.passwordField.addTextChangedListener( this );
        }
    }

}
