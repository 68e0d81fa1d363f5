/*
 * Handles the OK button of TierSelectionPage's no-content dialog. Outside the MyNornevan app, and
 * unless the page's subsection is "Search", it first signals "onSingleTierDialogClose" to the
 * page's listener; the dialog is dismissed in every case.
 */
package com.nornevan.jadooplus.tier2;

import android.view.View;

import com.nornevan.jadooplus.cache3.CacheManager;
import com.nornevan.jadooplus.dialog2.AppDialog;

class PageCloseListener implements View.OnClickListener {
     final TierSelectionPage page;
     final AppDialog dialog;

    PageCloseListener( TierSelectionPage page1, AppDialog dialog1) {
        page = page1;
        dialog = dialog1;
    }

    @Override
    public void onClick( View v) {
        if( (!(CacheManager.appName.equalsIgnoreCase("MyNornevan")))&& !(page.subsection!=null && page.subsection.equalsIgnoreCase("Search"))){
            page.listener.onSignal("onSingleTierDialogClose");
        }
        dialog.dismiss();
    }
}
