/*
 * Closes the controller's popup dialog on click. The null check makes a click harmless when no
 * popup is currently held.
 */
package com.nornevan.jadooplus.player;

import android.view.View;

class PlayerDismissListener implements View.OnClickListener {
    final PlayerController controller;

    PlayerDismissListener(PlayerController controller) {
        this.controller = controller;
    }

    @Override
    public void onClick(View view) {
        if (controller.popupDialog != null)
            controller.popupDialog.dismiss();
    }
}
