/*
 * Click handler for a category item: it stamps the category's last update time, keyed by link and
 * cache path, before asking the ContentController to open it.
 */
package com.nornevan.jadooplus.category.view;

import android.view.View;

import com.nornevan.jadooplus.database.DatabaseManager;
import com.nornevan.jadooplus.tier.model.BaseItem;

class ItemClickListener implements View.OnClickListener
{
    final ContentController fragment;
    final BaseItem category;


    ItemClickListener(final ContentController fragment, final BaseItem category)
    {
        this.fragment = fragment;
        this.category = category;
    }

    @Override
    public void onClick(View view)
    {
        DatabaseManager.updateLastUpdateTime(category.getLink(), category.getCachePath());
        fragment.openCategory(category);
    }
}
