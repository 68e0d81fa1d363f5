/*
 * One click handler shared by the back icon and its label; either one triggers the owning view's
 * back notification.
 */
package com.nornevan.jadooplus.category.view;

import android.view.View;

class BackClickListener implements View.OnClickListener
{
    final BaseBrowseView view;


    BackClickListener(final BaseBrowseView view)
    {
        this.view = view;
    }

    @Override
    public void onClick(View v)
    {
        view.handleBackPressed();
    }
}
