/*
 * Local broadcast receiver that, on a messageReceived intent, reads the oldest stored promotion
 * and forwards its type to the registered ActionListener; with no listener or no stored promotion
 * it does nothing.
 */
package com.nornevan.jadooplus.GCM;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.nornevan.jadooplus.dialog2.PlaybackState;
import com.nornevan.jadooplus.listeners.ActionListener;

public class PromotionReceiver extends BroadcastReceiver{

    private ActionListener listener = null;

    public void clearListener(){
        this.listener = null;
    }

    /**
     * Casts, so an argument that is not an ActionListener throws ClassCastException.
     */
    public void setListener(Object listener){
        this.listener = (ActionListener)listener;
    }

    public void notifyListener(String action){
        if(listener!=null){
            listener.onAction(action);
        }
    }




    @Override
    public void onReceive(Context context, Intent intent) {

        if(intent.getAction().equals("messageReceived")) {
            if(listener!=null){
                // The intent carries no data; the promotion is read from storage through
                // PlaybackState.activity.
                PromotionMessage promotion = PromotionStore.getPromotion(PlaybackState.activity);
                if(promotion!=null){
                    notifyListener(promotion.type);
                }
            }
        }
    }
}
