/*
 * Positive-button handler for the two-button dialog: it removes its promotion from storage and
 * passes the next stored one to handleStoredPromotion, without dismissing the dialog or clearing
 * dialogShown itself.
 */
package com.nornevan.jadooplus.GCM;

import android.view.View;

class TwoButtonOkListener implements View.OnClickListener {

    final PromotionHandler handler;
    final PromotionMessage promotion;


    TwoButtonOkListener(PromotionHandler handler,PromotionMessage promotion){
        this.handler = handler;
        this.promotion = promotion;
    }

    @Override
    public void onClick(View view){
        PromotionStore.removePromotion(PromotionHandler.activity, promotion.index);
        handler.handleStoredPromotion();
    }
}
