package com.nornevan.jadooplus.player;

import android.view.View;

import com.nornevan.jadooplus.NornevanTVActivity;
import com.nornevan.jadooplus.dialog2.AppDialog;

class PlayerDismissAndSetFalseListener implements View.OnClickListener {
    final PlayerController controller;
    final AppDialog dialog;

    PlayerDismissAndSetFalseListener(PlayerController controller, AppDialog dialog) {
        this.controller = controller;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        // Dismisses first, then restarts with false; controller.context must be a NornevanTVActivity
        // or the cast throws.
        dialog.dismiss();
        ((NornevanTVActivity) controller.context).restartApp(false);
    }
}
