/*
 * OK handler for the dialog raised by ErrorEventListener: it reaches the ContentController through
 * that listener, dismisses the dialog, resets channels and returns to the main grid.
 */
package com.nornevan.jadooplus.category.view;

import android.view.View;

class ErrorDismissClickListener implements View.OnClickListener
{
    final  ErrorEventListener listener;


    ErrorDismissClickListener(final ErrorEventListener listener)
    {
        this.listener = listener;
    }

    @Override
    public void onClick(View view)
    {
        this.listener.fragment.dialog.dismiss();
        this.listener.fragment.resetChannels();
        this.listener.fragment.showMainGrid();
    }
}
