/*
 * Default listener for the two-button dialog's negative button; it only dismisses the dialog.
 */
package com.nornevan.jadooplus.GCM;

import android.view.View;

class NegativeDismissListener implements View.OnClickListener {

	final PromotionDialog dialog;

	NegativeDismissListener(PromotionDialog dialog){
		this.dialog = dialog;
	}

	@Override
	public void onClick(View view){
		dialog.dismiss();
	}
}
