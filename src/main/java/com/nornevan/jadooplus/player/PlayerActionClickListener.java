/*
 * Forwards any click on the view it is attached to straight to the controller's
 * onNegativeButtonClicked, whichever view it was.
 */
package com.nornevan.jadooplus.player;

import android.view.View;

class PlayerActionClickListener implements View.OnClickListener {
    final PlayerController controller;

    PlayerActionClickListener(PlayerController controller) {
        this.controller = controller;
    }

    @Override
    public void onClick(View view) {
        controller.onNegativeButtonClicked();
    }
}
