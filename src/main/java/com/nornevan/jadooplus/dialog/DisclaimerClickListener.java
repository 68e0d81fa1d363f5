/*
 * Handles acceptance of the disclaimer dialog. It closes the dialog, records the acceptance as an
 * int preference, then asks the ControlBarFragment to check the disclaimer again for the same
 * item.
 */
package com.nornevan.jadooplus.dialog;

import android.view.View;

import com.nornevan.jadooplus.dialog2.AppDialog;
import com.nornevan.jadooplus.storage.PreferenceHelper;
import com.nornevan.jadooplus.tier.model.BaseItem;

class DisclaimerClickListener implements View.OnClickListener {
    final ControlBarFragment fragment;
    final AppDialog dialog;
    /**
     * The item whose selection raised the disclaimer; it is handed back unchanged to
     * checkDisclaimer after the flag is saved.
     */
    final BaseItem item;

    DisclaimerClickListener(ControlBarFragment controlBarFragment,
                            AppDialog appDialog,
                            BaseItem item) {
        this.fragment = controlBarFragment;
        this.dialog = appDialog;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        // Stores 1 under "disclaimer" in the "myNornevanDisclaimer" preferences before
        // checkDisclaimer(item) runs again, so that call comes after the flag is written.
        PreferenceHelper.saveInt(
                fragment.getActivity(),
                "disclaimer",
                1,
                "myNornevanDisclaimer");
        fragment.checkDisclaimer(item);
    }
}
