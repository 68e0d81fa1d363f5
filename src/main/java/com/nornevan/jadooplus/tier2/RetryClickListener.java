/*
 * Handles the OK button of TierSelectionPage's general error dialog. Outside the MyNornevan app,
 * and unless the subsection is "Search", it signals "onSingleTierDialogClose" when the page has a
 * listener. It then dismisses the dialog and starts no new request.
 */
package com.nornevan.jadooplus.tier2;

import android.view.View;

import com.nornevan.jadooplus.cache3.CacheManager;
import com.nornevan.jadooplus.dialog2.AppDialog;

class RetryClickListener implements View.OnClickListener {

     final TierSelectionPage page;
     final AppDialog dialog;

    RetryClickListener(TierSelectionPage page1, AppDialog dialog1) {
        page = page1;
        dialog = dialog1;
    }

    @Override
    public void onClick( View v) {
        if(!(CacheManager.appName.equalsIgnoreCase("MyNornevan")) && !(page.subsection!=null && page.subsection.equalsIgnoreCase("Search"))){
            if(page.listener!=null)
                page.listener.onSignal("onSingleTierDialogClose");
        }
        dialog.dismiss();
    }
}
