/*
 * Drives the player's loading spinner and its message text. Both views are looked up in the
 * activity held by PlaybackState at construction, so that activity's layout must already be set.
 * showMessage shows both views for a non-empty message and hides both otherwise. hide also clears
 * the text. setCompact switches between a 30 dp spinner with 14 dip text and a 50 dp spinner with
 * 16 dip text. hide and showMessage must not be called after release, because they use the views
 * without a null check.
 */
package com.nornevan.jadooplus.player.UIController;

import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.nornevan.jadooplus.R;
import com.nornevan.jadooplus.dialog2.DeviceUtils;
import com.nornevan.jadooplus.dialog2.PlaybackState;

class PlayerProgressController
{
    private ProgressBar progressBar = null;
    private TextView progressMessage = null;

    PlayerProgressController() {
        progressBar = (ProgressBar) PlaybackState.activity.findViewById(R.id.playerProgressBar);
        progressMessage = (TextView) PlaybackState.activity.findViewById(R.id.progressMsg);
    }

    void hide() {
        progressBar.setVisibility(View.GONE);
        progressMessage.setText("");
        progressMessage.setVisibility(View.GONE);
    }

    void showMessage(String msg) {
        // Only the exact empty string counts like null. In that case both views are hidden and the
        // previous text is left in place.
        if(msg != null && !msg.equalsIgnoreCase("")) {
            progressMessage.setText(msg);
            progressBar.setVisibility(View.VISIBLE);
            progressMessage.setVisibility(View.VISIBLE);
        } else {
            progressMessage.setVisibility(View.GONE);
            progressBar.setVisibility(View.GONE);
        }
    }

    void setCompact(boolean compact) {
        // Returns early after release, or if either view wasn't found in the layout.
        if(progressBar == null || progressMessage == null) return;

        ViewGroup.LayoutParams progressBarLayoutParams = progressBar.getLayoutParams();
        if(compact) {
            progressBarLayoutParams.height = DeviceUtils.dpToPx(30);
            progressBarLayoutParams.width = DeviceUtils.dpToPx(30);
            progressMessage.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        } else {
            progressBarLayoutParams.height = DeviceUtils.dpToPx(50);
            progressBarLayoutParams.width = DeviceUtils.dpToPx(50);
            progressMessage.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        }

        // Setting the params back makes the new size take effect and requests a layout pass.
        progressBar.setLayoutParams(progressBarLayoutParams);
        progressBar.invalidate();
        progressMessage.invalidate();
    }

    public void release() {
        progressBar = null;
        progressMessage = null;
    }
}
