/*
 * Handles the forgot-password link. It clears the login error and, if the network is up, opens the
 * forgot-password form of the shared AppDialog. It then attaches focus, submit and cancel
 * handlers, which all reach LoginDialog through this object's dialog field.
 */
package com.nornevan.jadooplus.login;

import android.view.View;

import com.nornevan.jadooplus.R;
import com.nornevan.jadooplus.dialog2.AppDialog;
import com.nornevan.jadooplus.dialog2.NetworkReceiver;

class ForgotPasswordClickListener implements View.OnClickListener {

    final LoginDialog dialog;
    ForgotPasswordClickListener(LoginDialog dialog)
    {
        this.dialog=dialog;
    }


    @Override
    public void onClick(View v) {
        dialog.errorText.setText("");
        dialog.emailDialog=AppDialog.getInstance(dialog.context);
        // When offline, a connection-failed notice with an Ok button is shown and the form never
        // opens.
        if(!NetworkReceiver.networkAvailable){

            AppDialog.getInstance(dialog.context).showWithButton(dialog.context.getResources().getString(R.string.connection_failed_message),"Ok");
        return;
        }

        dialog.emailDialog.showForgotPasswordDialog();


        // New handler objects are attached on every click, replacing those from any earlier click.
        dialog.emailDialog.emailField.setOnFocusChangeListener(new EmailFocusListener(this));

        dialog.emailDialog.firstButton.setOnClickListener(new ForgotSubmitListener(this));

        dialog.emailDialog.secondButton.setOnClickListener(new ForgotCancelListener(this));
        }



}
