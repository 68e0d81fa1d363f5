/*
 * Handles clicks on the info page's debug button and branches on the button's current title text.
 * "Enable Debug Info" turns Logger on, or reports that it is already on, in a dialog whose close
 * button gets its own dismiss listener. "Send Debug Info" posts the stored debug data together
 * with the owner's initResult when the network is up, and registers the owner so the outcome
 * reaches InfoFragment.onNamedEvent. Any other title does nothing.
 */
package com.nornevan.jadooplus.dialog;

import android.view.View;

import com.nornevan.jadooplus.R;
import com.nornevan.jadooplus.dialog2.AppDialog;
import com.nornevan.jadooplus.dialog2.LoadingIndicator;
import com.nornevan.jadooplus.dialog2.Logger;
import com.nornevan.jadooplus.dialog2.NetworkReceiver;
import com.nornevan.jadooplus.dialog2.PlaybackState;
import com.nornevan.jadooplus.storage.PreferenceHelper;

class DebugButtonListener implements View.OnClickListener {
   final InfoFragment owner;

   DebugButtonListener(InfoFragment owner) {
      this.owner = owner;
   }

   @Override
   public void onClick(View v) {
      // The title is compared, ignoring case, with the exact strings that InfoFragment and
      // NoDebugInfoDismissListener write into it.
      if(this.owner.debugInfoButtonTitle.getText().toString().equalsIgnoreCase("Enable Debug Info")) {
         final AppDialog dialog = AppDialog.getInstance(PlaybackState.activity);
         // Logger.enabled is turned on only in the else branch, so a second click on an unchanged
         // title shows the already-enabled message.
         if(Logger.enabled) {
            dialog.showWithButton((String)this.owner.activity.getResources().getText(R.string.debug_info_already_enabled), (String)this.owner.activity.getResources().getText(R.string.close_button));
            dialog.thirdButton.setOnClickListener(new DebugAlreadyEnabledDismissListener(this, dialog));
         } else {
            Logger.enabled = true;
            dialog.showWithButton((String)this.owner.activity.getResources().getText(R.string.debug_info_enabled), (String)this.owner.activity.getResources().getText(R.string.close_button));
            dialog.thirdButton.setOnClickListener(new DebugEnabledDismissListener(this, dialog));
         }
      } else {
         final String debugResult;
         if(this.owner.debugInfoButtonTitle.getText().toString().equalsIgnoreCase("Send Debug Info")) {
            // A null result means no debug data was saved, which leads to the no-data dialog
            // below.
            debugResult = PreferenceHelper.loadString(PlaybackState.activity, "debugInfoData", (String)null, "DebugInfo");
            if(debugResult != null) {
               if(NetworkReceiver.networkAvailable) {
                  LoadingIndicator.getInstance(this.owner.activity).show();
                  // The listener is registered before the post starts, so the post's success or
                  // failure event can find the owner.
                  Logger.setListener(this.owner);
                  Logger.postDebugInfo(this.owner.initResult, debugResult);
               } else {
                  AppDialog dialog1 = AppDialog.getInstance(PlaybackState.activity);
                  // Without a network only a message is shown, and no click listener is attached
                  // to its button here.
                  dialog1.showWithButton((String)this.owner.activity.getResources().getText(R.string.connection_failed_message), (String)this.owner.activity.getResources().getText(R.string.ok_button));
               }
            } else {
               final AppDialog dialog2 = AppDialog.getInstance(PlaybackState.activity);
               dialog2.showWithButton((String)this.owner.activity.getResources().getText(R.string.no_debug_info), (String)this.owner.activity.getResources().getText(R.string.close_button));
               // Closing this dialog resets the title to "Enable Debug Info", so the next click
               // takes the enable branch.
               dialog2.thirdButton.setOnClickListener(new NoDebugInfoDismissListener(this, dialog2));
            }
         }
      }

   }
}
