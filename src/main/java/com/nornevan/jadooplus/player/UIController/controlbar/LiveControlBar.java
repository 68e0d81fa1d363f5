package com.nornevan.jadooplus.player.UIController.controlbar;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.nornevan.jadooplus.NornevanTVActivity;
import com.nornevan.jadooplus.R;

/**
 * Controls of the live bar inside liveChannelsLayout. The category button shows only for
 * categorized bars; the last reported position, in seconds, is kept.
 */
class LiveControlBar {
    private ImageView categoryButton = null;
    int               position       = 0;

    LiveControlBar(Context ctx) {
        if (ctx instanceof NornevanTVActivity) {
            categoryButton = (ImageView) ((NornevanTVActivity) ctx).findViewById(R.id.playerCategoryButton);
        }
    }

    void setCategorized(boolean categorized) {
        if (categoryButton != null) {
            categoryButton.setVisibility(categorized ? View.VISIBLE : View.GONE);
        }
    }

    void setPlayerState(int[] states) {
        position = states[0];
    }

    void release() {
        categoryButton = null;
        position = 0;
    }
}
