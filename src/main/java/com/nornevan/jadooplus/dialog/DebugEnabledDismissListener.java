/*
 * Dismisses the dialog shown after DebugButtonListener switches debug logging on; the stored
 * parent is never read by onClick.
 */
package com.nornevan.jadooplus.dialog;

import android.view.View;

import com.nornevan.jadooplus.dialog2.AppDialog;

class DebugEnabledDismissListener implements View.OnClickListener {
   final DebugButtonListener parent;   final AppDialog dialog;   DebugEnabledDismissListener(DebugButtonListener parent, AppDialog dialog) {
      this.parent = parent;
      this.dialog = dialog;
   }

   @Override
   public void onClick(View v) {
      this.dialog.dismiss();
   }
}
