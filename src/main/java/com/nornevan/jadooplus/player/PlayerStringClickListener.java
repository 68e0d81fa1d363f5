/*
 * Holds two strings fixed at construction and passes them, in that order, to the controller's
 * onPositiveButtonClicked on every click.
 */
package com.nornevan.jadooplus.player;

import android.view.View;

class PlayerStringClickListener implements View.OnClickListener {
    final PlayerController controller;
    final String firstArg, secondArg;

    PlayerStringClickListener(PlayerController controller, String arg1, String arg2) {
        this.controller = controller;
        this.firstArg = arg1;
        this.secondArg = arg2;
    }

    @Override
    public void onClick(View view) {
        controller.onPositiveButtonClicked(firstArg, secondArg);
    }
}
