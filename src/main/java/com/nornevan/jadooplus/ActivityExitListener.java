/*
 * Click handler that closes the activity's message dialog and then shuts the activity down, first
 * stopping cast discovery and releasing the cast manager when one exists.
 */
package com.nornevan.jadooplus;

import android.view.View;

import com.nornevan.jadooplus.cast.CastManager;

class ActivityExitListener implements View.OnClickListener {
    final NornevanTVActivity activity;
    
    ActivityExitListener(NornevanTVActivity activity){
        this.activity = activity;
    }
    
    @Override
    public void onClick(View v) {
        activity.messageDialog.dismiss();

        if (activity.castManager != null) {
            activity.castManager.stopDiscovery();
            CastManager.release();
            // Nulling the field keeps later code from reaching the released cast manager.
            activity.castManager = null;
        }
        activity.releaseResources();
        activity.finish();
    }
}
