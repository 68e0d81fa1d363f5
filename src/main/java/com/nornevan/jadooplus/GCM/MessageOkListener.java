/*
 * Ok-button handler for a popup promotion: it closes the dialog, clears the shown flag, removes
 * this promotion from storage by its index, then moves on to the next stored one.
 */
package com.nornevan.jadooplus.GCM;

import android.view.View;

class MessageOkListener implements View.OnClickListener {

    final PromotionHandler handler;
    final PromotionMessage promotion;

    MessageOkListener(PromotionHandler handler,PromotionMessage promotion){
        this.handler = handler;
        this.promotion = promotion;
    }

    @Override
    public void onClick(View view){
        handler.dialog.dismiss();
        PromotionState.dialogShown = false;
        // Removal advances startIndex, so handleStoredPromotion then reads the following entry.
        PromotionStore.removePromotion(PromotionHandler.activity, promotion.index);
		handler.handleStoredPromotion();
    }
}
