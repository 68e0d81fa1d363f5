/*
 * Puts the media title into the info bar's title text view and clears it on release; it sends no
 * events to the callback.
 */
package com.nornevan.jadooplus.player.UIController.infobar;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nornevan.jadooplus.NornevanTVActivity;
import com.nornevan.jadooplus.R;

class TitleItem extends  InfoBarItem {
    private TextView titleView = null;
    private RelativeLayout titleLayout = null;

    TitleItem(Context context) {
        this.context = context;
        titleView = (TextView)((NornevanTVActivity) this.context).findViewById(R.id.videoTitle);
        titleLayout = (RelativeLayout) ((NornevanTVActivity) this.context).findViewById(R.id.TitleTextLayout);
    }

    public void release() {
        if(titleView != null) {
            // The text is cleared before the reference is dropped so the view does not keep
            // showing the last title.
            titleView.setText("");
            titleView = null;
        }
        titleLayout = null;
        callback = null;
        context = null;
    }

    public void setTitle(String title) {
        if(titleView != null) {
            titleView.setText(title);
            // Every call makes the view visible, whatever its state in the layout.
            titleView.setVisibility(View.VISIBLE);
        }
    }
}
