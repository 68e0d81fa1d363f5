/*
 * Reacts only to updateGridFragment. With no params or empty params, the layout is refreshed. A
 * true first flag rebuilds the single-category view or refreshes the layout, depending on
 * singleCategoryMode, and a false flag does nothing.
 */
package com.nornevan.jadooplus.category.view;

import com.nornevan.jadooplus.b.listener.EventListener;

class GridEventListener implements EventListener
{
    final ContentController fragment;


    GridEventListener(final ContentController fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void onEvent(String event, Object... params)
    {
        if (event.equalsIgnoreCase("updateGridFragment"))
        {
            if (params != null && params.length > 0)
            {
                if ((Boolean) params[0])
                {
                    if (fragment.singleCategoryMode)
                    {
                        fragment.resetChannels();
                        fragment.showSingleCategory();
                    }
                    else
                        fragment.refreshLayout();
                }
            }
            else
                fragment.refreshLayout();
        }
    }
}
