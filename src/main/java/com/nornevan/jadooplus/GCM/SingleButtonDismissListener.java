/*
 * Default listener for the single-button dialog's button; it only dismisses the dialog.
 */
package com.nornevan.jadooplus.GCM;

import android.view.View;

 class SingleButtonDismissListener implements View.OnClickListener {

	final PromotionDialog dialog;

	 SingleButtonDismissListener(PromotionDialog dialog){
		 this.dialog = dialog;
	 }

     @Override
     public void onClick(View view){
		 dialog.dismiss();
     }
}
