/*
 * Ok-button handler for a restart promotion: it closes the dialog, clears the shown flag, removes
 * the promotion and asks the message listener to restart, without moving on to further stored
 * promotions.
 */
package com.nornevan.jadooplus.GCM;

import android.view.View;

class RestartOkListener implements View.OnClickListener {

    final PromotionHandler handler;
    final PromotionMessage promotion;

    RestartOkListener(PromotionHandler handler,PromotionMessage promotion){
        this.handler = handler;
        this.promotion = promotion;
    }

    @Override
    public void onClick(View view){
        handler.dialog.dismiss();
        PromotionState.dialogShown = false;
        PromotionStore.removePromotion(PromotionHandler.activity, promotion.index);
        if(handler.listener!=null) {
            handler.listener.onMessage("onRestartApp");
        }
    }
}
