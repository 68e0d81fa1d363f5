/*
 * Sign-up button handler that opens AppConfig.registrationUrl through a browser chooser. If
 * starting the activity throws, it shows a pop-up with the link instead.
 */
package com.nornevan.jadooplus.login;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.nornevan.jadooplus.dialog2.AppConfig;
import com.nornevan.jadooplus.dialog2.AppDialog;

class RegisterClickListener implements View.OnClickListener {

    final LoginDialog dialog;

    RegisterClickListener(LoginDialog dialog){

        this.dialog=dialog;
    }
    @Override
    public void onClick(View v) {
        // A null or empty URL makes the click do nothing.
        if(AppConfig.registrationUrl!=null && !AppConfig.registrationUrl.isEmpty()) {
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW).setData(Uri.parse(
                        AppConfig.registrationUrl));
                dialog.context.startActivity(Intent.createChooser(intent, "Select  Browser"));
            } catch (Exception e) {
                e.printStackTrace();
                dialog.errorText.setText("");
                AppDialog.getInstance(dialog.context).showWithButton("Please visit below link for registration \n" + AppConfig.registrationUrl,"Close");
            }
        }
    }
}
