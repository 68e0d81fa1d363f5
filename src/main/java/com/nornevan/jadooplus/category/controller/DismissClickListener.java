/*
 * OK handler for the connection-lost dialog from reloadCategory: it dismisses the shared dialog
 * and, if a grid exists, calls its reloadIfSingle.
 */
package com.nornevan.jadooplus.category.controller;

import android.view.View;

class DismissClickListener implements View.OnClickListener
{
    final CategoryController controller;


    DismissClickListener(final CategoryController controller)
    {
        this.controller = controller;
    }

    @Override
    public void onClick(View view)
    {
        controller.dialog.dismiss();

        if (controller.gridView != null)
            controller.gridView.reloadIfSingle();
    }
}
