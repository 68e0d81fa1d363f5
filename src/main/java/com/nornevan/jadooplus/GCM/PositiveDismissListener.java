/*
 * Default listener for the two-button dialog's positive button, which PromotionHandler replaces
 * with its own; it only dismisses the dialog.
 */
package com.nornevan.jadooplus.GCM;

import android.view.View;

class PositiveDismissListener implements View.OnClickListener {

	final PromotionDialog dialog;

	PositiveDismissListener(PromotionDialog dialog){
		this.dialog = dialog;
	}

	@Override
	public void onClick(View view){
		dialog.dismiss();
	}
}
