/*
 * On click, this first sends the right D-pad key code to the controller's event listener, if one
 * is set, and then dismisses the dialog it was built with. The dialog closes even without a
 * listener.
 */
package com.nornevan.jadooplus.player;

import android.view.KeyEvent;
import android.view.View;

import com.nornevan.jadooplus.dialog2.AppDialog;

class PlayerDismissWithKeyListener implements View.OnClickListener {
    final PlayerController controller;
    final AppDialog dialog;

    PlayerDismissWithKeyListener(PlayerController controller, AppDialog dialog) {
        this.controller = controller;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        if (controller.listener != null)
            controller.listener.dispatchEvent(KeyEvent.KEYCODE_DPAD_RIGHT);
        dialog.dismiss();
    }
}
