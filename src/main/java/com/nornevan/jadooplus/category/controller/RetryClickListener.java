/*
 * OK handler for the info dialog that ErrorListener raises on Back Pressed. It reaches the
 * controller through that listener, dismisses the dialog and, if a grid exists, calls its
 * reloadIfSingle.
 */
package com.nornevan.jadooplus.category.controller;

import android.view.View;

class RetryClickListener implements View.OnClickListener
{
    final ErrorListener errorListener;


    RetryClickListener(final ErrorListener errorListener)
    {
        this.errorListener = errorListener;
    }

    @Override
    public void onClick(View view)
    {
        this.errorListener.controller.dialog.dismiss();

        if (this.errorListener.controller.gridView != null)
            this.errorListener.controller.gridView.reloadIfSingle();
    }
}
