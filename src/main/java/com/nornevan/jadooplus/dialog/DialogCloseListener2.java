/*
 * Dismisses its dialog on click; nothing in this class assigns the dialog field.
 */
package com.nornevan.jadooplus.dialog;

import android.view.View;

import com.nornevan.jadooplus.dialog2.AppDialog;

class DialogCloseListener2 implements View.OnClickListener {
   AppDialog dialog;

   @Override
   public void onClick(View v) {
      this.dialog.dismiss();
   }
}
