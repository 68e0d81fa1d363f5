/*
 * Holds the single active player bar and relays between it and the player. loadBar releases any
 * previous bar, then builds a CategoryChannelBar for live content or a PlaybackBar otherwise. It
 * registers itself as that bar's PlayerControls, so bar commands reach callback.onPlayerEvent and
 * bar queries read the callback's values. The other public methods forward to the current bar and
 * do nothing when none is loaded.
 */
package com.nornevan.jadooplus.player.UIController.controlbar;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.nornevan.jadooplus.NornevanTVActivity;
import com.nornevan.jadooplus.R;
import com.nornevan.jadooplus.dialog2.DeviceUtils;
import com.nornevan.jadooplus.player.UIController.UiControllerBase;

import java.util.ArrayList;

public class ControlBar extends UiControllerBase implements PlayerControls{
    private RelativeLayout   layout   = null;
    private ControlBarBase   currentBar  = null;

    public ControlBar(Context ctx){
        context = ctx;
        layout  = (RelativeLayout)((NornevanTVActivity)context).findViewById(R.id.playerControlBarLayout);
    }

    /**
     * Returns 0 without a callback, like getDuration and getFavoriteStatus.
     */
    @Override
    public int getPosition(){
        if(callback != null){
            return callback.getPosition();
        }
        return 0;
    }

    @Override
    public void sendCommand(int command, Object... args) {
        if(callback != null){
            callback.onPlayerEvent(command, args);
        }
    }

    @Override
    public int getDuration(){
        if(callback != null){
            return callback.getDuration();
        }
        return 0;
    }

    @Override
    public int getFavoriteStatus(){
        if(callback != null){
            return callback.getFavoriteStatus();
        }
        return 0;
    }

    public void loadBar(String category, String selectedItem, String contentType, int visibleButtons){
        // The old bar is released before the new one binds to the same activity views.
        if(currentBar != null) {
            currentBar.release();
            currentBar = null;
        }
        // Live bars receive visibleButtons through load; playback bars receive them only through
        // setControlsVisible.
        if(DeviceUtils.isLiveType(contentType)) {
            currentBar = new CategoryChannelBar(context);
            currentBar.load(category, selectedItem, visibleButtons);
        }
        else{
            currentBar = new PlaybackBar(context);
            currentBar.setControlsVisible(visibleButtons);
        }
        // The callback is attached after load, so the bar has none while loading.
        currentBar.setCallback(this);
    }

    public void setChannels(ArrayList items){
        if(currentBar != null) {
            currentBar.setChannels(items);
        }
    }


    public void setCategories(ArrayList channels, ArrayList categories, boolean loading){
        if(currentBar != null){
            currentBar.setData(channels, categories, loading);
        }
    }


    public void setPlayerState(int... states){
        if(currentBar != null){
            currentBar.setPlayerState(states);
        }
    }

    public boolean handleTouch(MotionEvent event){
        int x = (int)event.getX();
        int y = (int)event.getY();

        // A touch counts when it falls inside the control layout or inside the current bar's own
        // area.
        return (DeviceUtils.isPointInsideView(layout, x, y) ||
                (currentBar != null && currentBar.isTouchOnBar(event)));
    }

    public void showPlayButton(){
        if(currentBar != null){
            currentBar.showPlayButton();
        }
    }
    public void showPauseButton(){
        if(currentBar != null){
            currentBar.showPauseButton();
        }
    }

    public String getCategory(){
        String category = null;
        if(currentBar != null){
            category = currentBar.getCategory();
        }
        return category;
    }
    public void show(){
        if(layout != null){
            layout.setVisibility(View.VISIBLE);
        }
        if(currentBar != null){
            currentBar.show();
        }
    }
    public void hide(){
        if(layout != null){
            layout.setVisibility(View.GONE);
        }
        if(currentBar != null){
            currentBar.hide();
        }
    }

    public void release(){
        if(currentBar != null){
            // State (0,0) is pushed before release because PlaybackBar.release nulls the seek bar
            // that setPlayerState updates.
            currentBar.setPlayerState(0,0);
            currentBar.release();
            currentBar = null;
        }
        if(layout != null){
            layout.setVisibility(View.GONE);
        }
        // After this, methods that forward to the bar do nothing and getters return 0 or null.
        callback = null;
        context = null;
    }
}
