/*
 * Submit button of the forgot-password form. It checks that the email text is present and that the
 * network is up, then asks OauthPresenter to send a reset email. It shows a loading indicator,
 * which LoginDialog.onForgotPasswordResult hides when the result arrives.
 */
package com.nornevan.jadooplus.login;

import android.graphics.Color;
import android.view.View;

import com.nornevan.jadooplus.R;
import com.nornevan.jadooplus.dialog2.LoadingIndicator;
import com.nornevan.jadooplus.dialog2.NetworkReceiver;
import com.nornevan.jadooplus.dialog2.PlaybackState;

class ForgotSubmitListener implements View.OnClickListener {

    final ForgotPasswordClickListener owner;

    ForgotSubmitListener(ForgotPasswordClickListener owner)
    {
        this.owner=owner;
    }
    @Override
    public void onClick(View v) {
        // A non-empty email continues; an empty field gets a red hint instead of a request.
        if(!String.valueOf(owner.dialog.emailDialog.emailField.getText()).equalsIgnoreCase("")) {
            owner.dialog.hideKeyboard(owner.dialog.emailDialog.getCurrentFocus());
            // If the network dropped, the form closes and the error appears in errorText on the
            // login screen instead of in the form.
            if(!NetworkReceiver.networkAvailable){
                owner.dialog.emailDialog.dismiss();
                owner.dialog.errorText.setText((String)owner.dialog.context.getResources().getText(R.string.connection_failed_message));
                return;
            }

            if (!owner.dialog.emailDialog.emailField.getText().toString().isEmpty()) {
                // The form is dismissed and the indicator shown right after the request is
                // started, so the user cannot submit twice from the same form.
                owner.dialog.presenter.forgotPassword(owner.dialog.emailDialog.emailField.getText().toString());
                owner.dialog.emailDialog.dismiss();
                LoadingIndicator.getInstance(PlaybackState.activity).show();

            }
            else
            {
                owner.dialog.emailDialog.emailField.setHint("Enter your email");
            }

        }
        else
        {
            owner.dialog.emailDialog.emailField.setHintTextColor(Color.RED);
            owner.dialog.emailDialog.emailField.setHint((String)owner.dialog.context.getResources().getText(R.string.enter_email_message));
        }
    }
}
