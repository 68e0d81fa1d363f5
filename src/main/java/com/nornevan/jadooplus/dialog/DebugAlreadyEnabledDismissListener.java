/*
 * Closes the dialog that DebugButtonListener shows when debug logging is already on; onClick only
 * dismisses it and never reads the stored parent.
 */
package com.nornevan.jadooplus.dialog;

import android.view.View;

import com.nornevan.jadooplus.dialog2.AppDialog;

class DebugAlreadyEnabledDismissListener implements View.OnClickListener {
   final DebugButtonListener parent;
   final AppDialog dialog;

   DebugAlreadyEnabledDismissListener(DebugButtonListener parent, AppDialog dialog) {
      this.parent = parent;
      this.dialog = dialog;
   }

   @Override
   public void onClick(View v) {
      this.dialog.dismiss();
   }

}
