/*
 * Handles the close button of the no-debug-data dialog. It dismisses the dialog and resets the
 * owning fragment's debug button title to "Enable Debug Info", so the next click takes
 * DebugButtonListener's enable branch.
 */
package com.nornevan.jadooplus.dialog;

import android.view.View;

import com.nornevan.jadooplus.dialog2.AppDialog;

class NoDebugInfoDismissListener implements View.OnClickListener {
   final DebugButtonListener parent;
   final AppDialog dialog;

   NoDebugInfoDismissListener(DebugButtonListener parent, AppDialog dialog) {
      this.parent = parent;
      this.dialog = dialog;
   }

   @Override
   public void onClick(View v) {
      this.dialog.dismiss();
      this.parent.owner.debugInfoButtonTitle.setText("Enable Debug Info");
   }
}
