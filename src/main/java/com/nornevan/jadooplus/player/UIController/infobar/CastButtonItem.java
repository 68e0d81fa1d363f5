/*
 * Holds the route button and the media to cast, and starts a cast load when the receiver reports
 * ready. setMedia stores the media and gives the button to the cast manager. show makes the button
 * visible and registers the cast listener, and hide undoes both, so ready and route events reach
 * this item only between show and hide. When CastListener gets onReceiverReady it calls
 * startCasting, which sets the resume options, loads the stored media and reports
 * onChromeCastLaunched.
 */
package com.nornevan.jadooplus.player.UIController.infobar;

import android.content.Context;
import android.support.v7.app.MediaRouteButton;
import android.view.View;

import com.nornevan.jadooplus.NornevanTVActivity;
import com.nornevan.jadooplus.R;
import com.nornevan.jadooplus.cast.CastManager;
import com.nornevan.jadooplus.cast.CastUiListener;
import com.nornevan.jadooplus.dialog2.DeviceUtils;
import com.nornevan.jadooplus.dialog2.PlaybackState;

/**
 * Control part of Cast Button MVC
 *
 */
class CastButtonItem extends InfoBarItem{
    private MediaRouteButton castButton;
    private CastManager castManager;
    private CastUiListener castListener = new CastListener(this);

    private String title = null;
    private String url = null;
    private String imageUrl = null;
    private String subtitle = null;
    private boolean live = false;

    CastButtonItem(Context context) {
        this.context = context;

        castButton = (MediaRouteButton) ((NornevanTVActivity) this.context).findViewById(R.id.player_media_route_button);
        // The button starts hidden and appears only after show is called.
        castButton.setVisibility(View.GONE);

        castManager = CastManager.getInstance(this.context);
    }

    /**
     * Reads the fields set by setMedia, so setMedia must run before this. It works on the instance
     * obtained for PlaybackState.activity rather than on the castManager field.
     */
    final void startCasting() {
        if(DeviceUtils.isLiveType(this.url)) {
            // Live media is cast without resuming at a position
            CastManager.getInstance(PlaybackState.activity).setResumeEnabled(false);
        } else {
            CastManager.getInstance(PlaybackState.activity).setResumeEnabled(true);
            //get the current playback position
            CastManager.getInstance(PlaybackState.activity).resumePosition = getPlaybackPosition();
        }

        // The resume flag and position are set before load so this load uses them.
        // As InfoBarController.setVideoInfo is called, imageUrl holds the stream and url the item type.
        CastManager.getInstance(PlaybackState.activity).load(imageUrl,title, url, subtitle, live);
        if (callback != null) {
            callback.onChromeCastLaunched();
        }
    }

    /**
     * Returns 0 when no callback is set, so non-live media then resumes from the start.
     */
    private int getPlaybackPosition() {
        int currentPosition = 0;
        if (callback != null) {
            currentPosition = callback.getCurrentPosition();
        }
        return currentPosition;
    }

    public void show() {
        if(this.castButton != null) {
            this.castButton.setVisibility(View.VISIBLE);
        }

        if(this.castManager != null) {
            this.castManager.setUiListener(this.castListener);
        }
    }

    /**
     * Stores the media to cast and hands the route button to the cast manager.
     */
    public void setMedia(String title, String url, String imageUrl, String subtitle, boolean live) {
        this.title = title;
        this.url = url;
        this.imageUrl = imageUrl;
        this.subtitle = subtitle;
        this.live = live;
        // The route button is handed to the manager again on every setMedia call.
        castManager.setRouteButton(this.castButton);

    }

    public void hide() {
        if (castButton != null) {
            castButton.setVisibility(View.GONE);
        }

        if(castManager != null) {
            castManager.setUiListener(null);
        }
    }

    /**
     * The listener is unregistered before the manager reference is dropped, so the shared cast
     * manager no longer calls into this released item.
     */
    public void release() {
        title = null;
        url = null;
        imageUrl = null;
        subtitle = null;
        if(castManager != null) {
            castManager.setUiListener(null);
           castManager = null;
        }
        castButton = null;
        castListener = null;
        callback = null;
        context = null;
    }
}
