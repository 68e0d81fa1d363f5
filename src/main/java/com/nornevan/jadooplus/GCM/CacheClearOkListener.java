/*
 * Ok-button handler for a cache-clear promotion: it closes the dialog, drops the promotion from
 * storage, asks the message listener to clear the cache, then moves on to the next stored
 * promotion.
 */
package com.nornevan.jadooplus.GCM;

import android.view.View;

class CacheClearOkListener implements View.OnClickListener {

    final PromotionHandler handler;
    final PromotionMessage promotion;

    CacheClearOkListener(PromotionHandler handler,PromotionMessage promotion){
        this.handler = handler;
        this.promotion = promotion;
    }

    @Override
    public void onClick(View view){
        handler.dialog.dismiss();
        // Clearing the flag lets PromotionalListenerService broadcast newly arriving messages
        // again.
        PromotionState.dialogShown = false;
        PromotionStore.removePromotion(PromotionHandler.activity, promotion.index);
        if(handler.listener!=null) {
            handler.listener.onMessage("clearCache");
        }
        handler.handleStoredPromotion();
    }

}
