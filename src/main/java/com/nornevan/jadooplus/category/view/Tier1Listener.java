/*
 * Handles events from the first-tier list of Tier1View. When the list becomes ready or an item is
 * picked, it creates or clears the second-tier fragment and records the item. It then shows the
 * item's children directly if they are already loaded, or fetches them otherwise. Back presses go
 * to the view, and every other event passes up to the view's listener.
 */
package com.nornevan.jadooplus.category.view;

import com.nornevan.jadooplus.b.listener.EventListener;
import com.nornevan.jadooplus.tier.model.BaseItem;

class Tier1Listener implements EventListener 
{
	final Tier1View tier1View;
	
	Tier1Listener(Tier1View tier1View)
	{
		this.tier1View = tier1View;
	}
	
	@Override
	public void onEvent(String s, Object ...args)
	{
		if(s.equalsIgnoreCase("onTier1Ready") ||
		   s.equalsIgnoreCase("Tier1 Item Selected"))
		{
			BaseItem selectedItem1 = (BaseItem)args[0];
			
			if(tier1View.tier2Fragment == null)
			{
				tier1View.createTier2Fragment(selectedItem1);
			}
			else
			{
				tier1View.tier2Fragment.clearItems();
			}
			
			tier1View.selectedItem = selectedItem1;
			if(tier1View.selectedItem.getItems() != null)
			{
				tier1View.loadTier2(tier1View.selectedItem.getTitle(), tier1View.selectedItem.getItems());
			}
			else
			{
				tier1View.fetchTier2();
			}
		}
		else if(s.equalsIgnoreCase("Back Pressed"))
		{
			tier1View.handleBackPressed(args);
		}
		else
		{
			tier1View.listener.onProgress(s, args);
		}
	}
}
