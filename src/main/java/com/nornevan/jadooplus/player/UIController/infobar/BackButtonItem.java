package com.nornevan.jadooplus.player.UIController.infobar;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.nornevan.jadooplus.NornevanTVActivity;
import com.nornevan.jadooplus.R;

/**
 * Control part of Back Button MVC
 *
 */
class BackButtonItem extends InfoBarItem  implements View.OnClickListener {
    private ImageView backButton = null;

    /**
     * The context must be a NornevanTVActivity whose layout holds backButton. Otherwise the cast or
     * the listener call throws.
     */
    BackButtonItem(Context context) {
        this.context = context;

        backButton = (ImageView) ((NornevanTVActivity) this.context).findViewById(R.id.backButton);
        backButton.setOnClickListener(this);
    }

    public  void release() {
        backButton = null;
        callback = null;
        context = null;
    }

    @Override
    public void onClick(View view) {
        // release() clears the callback but leaves the click listener set, so a click after
        // release does nothing.
        if(callback != null){
            callback.onBackPressed();
        }
    }
}
