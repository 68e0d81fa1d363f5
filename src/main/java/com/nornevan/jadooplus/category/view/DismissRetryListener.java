/*
 * Click handler that dismisses the ContentController's dialog, resets its channels and shows the
 * main grid, in that order.
 */
package com.nornevan.jadooplus.category.view;

import android.view.View;

class DismissRetryListener implements View.OnClickListener
{
    final ContentController fragment;


    DismissRetryListener(final ContentController fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view)
    {
        fragment.dialog.dismiss();
        fragment.resetChannels();
        fragment.showMainGrid();
    }
}
