/*
 * Yes handler for the refresh prompt: it dismisses the dialog and forces a refresh with true. It
 * relies on openCategory having created mediaPanel before the prompt was shown.
 */
package com.nornevan.jadooplus.category.controller;

import android.view.View;

import com.nornevan.jadooplus.tier.model.BaseItem;

class RefreshClickListener implements View.OnClickListener
{
    final CategoryController controller;
    final BaseItem category;


    RefreshClickListener(final CategoryController controller, final BaseItem category)
    {
        this.controller = controller;
        this.category = category;
    }

    @Override
    public void onClick(View view)
    {
        controller.dialog.dismiss();
        controller.mediaPanel.refreshCategory(category, true);
    }
}
