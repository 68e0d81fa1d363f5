/*
 * Routes events from the active tier view back to CategoryPresenter. Back presses go up to the
 * presenter's own listener. A refresh request reloads the current category without forcing, unless
 * currentCategory.isM3u() is true. A category selection rebuilds the tier view.
 */
package com.nornevan.jadooplus.category.view;

import com.nornevan.jadooplus.b.listener.ProgressListener;
import com.nornevan.jadooplus.tier.model.BaseItem;

class CategoryEventListener implements ProgressListener
{
	final CategoryPresenter presenter;
	
	CategoryEventListener(CategoryPresenter presenter)
	{
		this.presenter = presenter;
	}
	
	@Override
	public void onProgress(String event, Object ...args)
	{
		if(event.equalsIgnoreCase("Back Pressed"))
		{
			presenter.listener.onProgress(event, args);
		}
		else if(event.equalsIgnoreCase("Refreshed Pressed"))
		{
			if(!CategoryPresenter.currentCategory.isM3u())
			{
				presenter.refreshCategory(CategoryPresenter.currentCategory, false);
			}
		}
		else if(event.equalsIgnoreCase("onCategorySelection"))
		{
			BaseItem item = (BaseItem)args[0];
			presenter.showTierView(item);
		}
	}
}
