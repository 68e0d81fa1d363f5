/*
 * Receives the result of Tier1View.fetchTier2 and applies it to the selected first-tier item,
 * hiding the indicator on every action. itemsInfo sets sort order and count from params[0] and
 * params[1]. onSuccess stores the list on the item and shows it through loadTier2. onFailure shows
 * params[1] in the view's dialog while that dialog exists.
 */
package com.nornevan.jadooplus.category.view;

import com.nornevan.jadooplus.b.listener.CallbackListener;
import com.nornevan.jadooplus.dialog2.LoadingIndicator;
import com.nornevan.jadooplus.tier.model.MediaEntry;

import java.util.ArrayList;

class Tier2Listener implements CallbackListener 
{
	final Tier1View tier1View;
	
	Tier2Listener(Tier1View tier1View)
	{
		this.tier1View = tier1View;
	}
	
	@Override
	public void onCallback(String action, Object ...params)
	{
		LoadingIndicator.getInstance(tier1View.context).hide();
		if(action.equalsIgnoreCase("itemsInfo"))
		{
			tier1View.selectedItem.setSortOrder((Integer)params[0]);
			tier1View.selectedItem.setCount((Integer)params[1]);
		}
		else if(action.equalsIgnoreCase("onSuccess"))
		{
			ArrayList<MediaEntry> items = (ArrayList<MediaEntry>)params[0];
			tier1View.selectedItem.setItems(items);
			tier1View.loadTier2(tier1View.selectedItem.getTitle(), items);
		}
		else if(action.equalsIgnoreCase("onFailure"))
		{
			if(tier1View.dialog != null)
			{
				tier1View.dialog.showWithButton((String)params[1], "OK");
			} 
		}
	}
}
