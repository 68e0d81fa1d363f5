/*
 * Clears the hint of the forgot-password email field when it gains focus, which removes the red
 * prompt that ForgotSubmitListener sets after an empty submit.
 */
package com.nornevan.jadooplus.login;

import android.view.View;

class EmailFocusListener implements View.OnFocusChangeListener {

    final ForgotPasswordClickListener owner;

    EmailFocusListener(ForgotPasswordClickListener owner){
        this.owner=owner;
    }
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if(hasFocus){
            owner.dialog.emailDialog.emailField.setHint("");
        }
    }
}
