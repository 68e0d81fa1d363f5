/*
 * Turns a click on the minimize button into onMinimizePressed on the callback, which
 * InfoBarController forwards to the player as onMinimizeRequested.
 */
package com.nornevan.jadooplus.player.UIController.infobar;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.nornevan.jadooplus.NornevanTVActivity;
import com.nornevan.jadooplus.R;

/**
 * Control part of minimize player bar
 *
 */
class MinimizeItem extends InfoBarItem implements View.OnClickListener {
    private ImageView minimizeButton = null;

    public MinimizeItem(Context context) {
        this.context = context;
        // The context must be a NornevanTVActivity holding minimizeButton.
        minimizeButton = (ImageView) ((NornevanTVActivity) this.context).findViewById(R.id.minimizeButton);
        minimizeButton.setOnClickListener(this);
    }

    public void release() {
        // The click listener stays attached to the view; only this item's references are dropped.
        minimizeButton = null;
        context = null;
        callback = null;
    }

    @Override
    public void onClick(View view) {
        // Clicks before setCallback or after release are ignored because callback is then null.
        if (callback != null) {
            callback.onMinimizePressed();
        }
    }
}
