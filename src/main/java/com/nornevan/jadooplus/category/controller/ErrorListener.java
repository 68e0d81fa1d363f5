/*
 * Maps media-panel events onto the controller. On Back Pressed, it reopens the current category
 * when a reload is pending; otherwise it calls the grid's reloadIfSingle. A true first parameter
 * also shows an info dialog whose OK goes through RetryClickListener. The two load-error events
 * destroy any media panel and reset the grid, while OnInternetDown only resets the grid.
 */
package com.nornevan.jadooplus.category.controller;

import com.nornevan.jadooplus.R;
import com.nornevan.jadooplus.b.listener.ProgressListener;

class ErrorListener implements ProgressListener
{
    final CategoryController controller;


    ErrorListener(final CategoryController controller)
    {
        this.controller = controller;
    }

    @Override
    public void onProgress(String event, Object... params)
    {
        if (event.equalsIgnoreCase("Back Pressed"))
        {
            if (controller.reloadPending)
                controller.reopenCategory();
            else
            {
                controller.isBusy();

                if (controller.gridView != null)
                    controller.gridView.reloadIfSingle();
            }

            // params[0] must be a Boolean when present. The dialog step is skipped once release
            // has nulled the dialog.
            if (params != null && params.length > 0 && (Boolean) params[0] && controller.dialog != null)
            {
                controller.dialog.showWithButton(controller.context.getResources().getString(R.string.info_retrieve_xml_message), "OK");
                controller.dialog.thirdButton.setOnClickListener(new RetryClickListener(this));
            }
        }
        else if (event.equalsIgnoreCase("CategoryLoadError"))
        {
            if (controller.mediaPanel != null)
                controller.stopMedia();

            // Assumes gridView is set, meaning showMainView has run and release has not.
            controller.gridView.reloadIfSingle();
        }
        else if (event.equalsIgnoreCase("CategoryRefreshLoadError"))
        {
            if (controller.mediaPanel != null)
                controller.stopMedia();

            controller.gridView.reloadIfSingle();
        }
        else if (event.equalsIgnoreCase("OnInternetDown"))
        {
            if (controller.gridView != null)
                controller.gridView.reloadIfSingle();
        }
    }
}
