/*
 * Cancel button of the forgot-password form: hides the keyboard for the focused view, then
 * dismisses the shared AppDialog.
 */
package com.nornevan.jadooplus.login;

import android.view.View;

class ForgotCancelListener implements View.OnClickListener {

    final ForgotPasswordClickListener owner;
    ForgotCancelListener(ForgotPasswordClickListener owner)
    {
        this.owner=owner;
    }
    @Override
    public void onClick(View v) {
        owner.dialog.hideKeyboard(owner.dialog.emailDialog.getCurrentFocus());
        owner.dialog.emailDialog.dismiss();
    }
}
