/*
 * Later handler for the refresh prompt: it records the category's last update time under its link
 * and cache path, then calls reloadCategory. That selects the category when the network is up, or
 * shows a connection-lost notice otherwise.
 */
package com.nornevan.jadooplus.category.controller;

import android.view.View;

import com.nornevan.jadooplus.database.DatabaseManager;
import com.nornevan.jadooplus.tier.model.BaseItem;

class LoadClickListener implements View.OnClickListener
{
    final CategoryController controller;
    final BaseItem category;


    LoadClickListener(final CategoryController controller, final BaseItem category)
    {
        this.controller = controller;
        this.category = category;
    }

    @Override
    public void onClick(View view)
    {
        DatabaseManager.updateLastUpdateTime(category.getLink(), category.getCachePath());
        controller.reloadCategory(category);
    }
}
