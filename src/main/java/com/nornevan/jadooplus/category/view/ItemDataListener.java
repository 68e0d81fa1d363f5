/*
 * Receives fetch callbacks for a BaseBrowseView's current category. itemsInfo stores two Integers
 * as sort order and count, and onSuccess stores the item list and shows the category. Any other
 * callback name counts as failure: an error dialog appears and the loading indicator is hidden.
 */
package com.nornevan.jadooplus.category.view;

import com.nornevan.jadooplus.b.listener.CallbackListener;
import com.nornevan.jadooplus.dialog2.AppDialog;
import com.nornevan.jadooplus.dialog2.LoadingIndicator;

import java.util.ArrayList;

class ItemDataListener implements CallbackListener
{
    final BaseBrowseView view;


    ItemDataListener(final BaseBrowseView view)
    {
        this.view = view;
    }

    @Override
    public void onCallback(String callback, Object... params)
    {
        if (callback.equalsIgnoreCase("itemsInfo"))
        {
            // Assumes view.category was set by onCategorySelection before the fetch started;
            // params[0] and params[1] must be Integers.
            view.category.setSortOrder((Integer) params[0]);
            view.category.setCount((Integer) params[1]);
        }
        else if (callback.equalsIgnoreCase("onSuccess"))
        {
            view.category.setItems((ArrayList) params[0]);
            view.showCategory(view.category);
        }
        else
        {
            AppDialog.getInstance(view.context).showWithButton("Unable to open file.", "OK");
            LoadingIndicator.getInstance(view.context).hide();
        }
    }
}
