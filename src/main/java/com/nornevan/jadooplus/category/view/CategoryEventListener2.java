/*
 * Forwards onCategorySelected from the grid to the ContentController's listener after setting the
 * fragment's tag to mainFragment; other events are ignored.
 */
package com.nornevan.jadooplus.category.view;

import com.nornevan.jadooplus.b.listener.EventListener;

class CategoryEventListener2 implements EventListener
{
    final ContentController fragment;


    CategoryEventListener2(final ContentController fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void onEvent(String event, Object... params)
    {
        if (event.equalsIgnoreCase("onCategorySelected"))
        {
            this.fragment.tag = "mainFragment";
            fragment.listener.onProgress(event, params);
        }
    }
}
