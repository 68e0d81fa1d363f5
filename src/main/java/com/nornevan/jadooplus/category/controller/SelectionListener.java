/*
 * Routes grid events to the controller. onCategorySelected stores params[0], which must be a
 * BaseItem, as the current category and opens it. Back Pressed passes unchanged to the back
 * listener given at construction, and other events are dropped.
 */
package com.nornevan.jadooplus.category.controller;

import com.nornevan.jadooplus.b.listener.ProgressListener;
import com.nornevan.jadooplus.tier.model.BaseItem;

class SelectionListener implements ProgressListener
{
    final CategoryController controller;


    SelectionListener(final CategoryController controller)
    {
        this.controller = controller;
    }

    @Override
    public void onProgress(String event, Object... params)
    {
        if (event.equalsIgnoreCase("onCategorySelected"))
        {
            controller.currentCategory = (BaseItem) params[0];
            controller.openCategory(controller.currentCategory);
        }
        else if (event.equalsIgnoreCase("Back Pressed"))
        {
            controller.backListener.onProgress(event, params);
        }
    }
}
