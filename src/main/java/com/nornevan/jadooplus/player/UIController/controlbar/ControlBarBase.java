/*
 * Base for the player bars. Hooks default to doing nothing, getCategory to null and isTouchOnBar
 * to false. show and hide only log an error unless a subclass overrides them, and release is the
 * one method each subclass must supply.
 */
package com.nornevan.jadooplus.player.UIController.controlbar;

import android.content.Context;
import android.util.Log;
import android.view.MotionEvent;

import java.util.ArrayList;

public abstract class ControlBarBase {
   protected Context         context  = null;
   protected PlayerControls  callback = null;
   
   public ControlBarBase(){

   }
    public String getCategory(){ return null;}
   /**
    * This is final, so every bar stores its callback the same way.
    */
   public final void setCallback(PlayerControls p){
       callback = p;
   }

    public void load(String category, String selectedItem, int visibleButtons){
    }

    public void setChannels(ArrayList items){

    }

    public void setData(ArrayList channels, ArrayList categories, boolean loading){

    }
    public void setPlayerState(int... states){

    }

    public boolean isTouchOnBar(MotionEvent event){
        return false;
    }

    public void show(){
        Log.e("ParentControlBar", "Unsupported Operation.");
    };

    public void setControlsVisible(int visibleButtons){

    }

    public void hide(){
        Log.e("ParentControlBar", "Unsupported Operation.");
    }

    public void showPlayButton(){}

    public void showPauseButton(){}

    public abstract void release();
}
