/*
 * Shows a category in two levels: a first-tier list of the category's items, and a second-tier
 * list for whichever item is selected. Tier1Listener reacts to selections by creating or clearing
 * the second-tier fragment and either showing the item's stored children or fetching them;
 * Tier2Listener stores fetched children on the item and shows them through loadTier2. Fetches are
 * tagged with toString(), so a new fetch or release cancels the previous one. onReset and
 * onSecondaryClosed hide and reshow both fragments, onHide removes them, and onItemClicked hands
 * the category's items to ChannelCache.
 */
package com.nornevan.jadooplus.category.view;

import android.content.Context;

import com.nornevan.jadooplus.NornevanTVActivity;
import com.nornevan.jadooplus.R;
import com.nornevan.jadooplus.download.ResponseHandler;
import com.nornevan.jadooplus.b.listener.CallbackListener;
import com.nornevan.jadooplus.b.listener.EventListener;
import com.nornevan.jadooplus.b.listener.ProgressListener;
import com.nornevan.jadooplus.b.search.BaseTierFragment;
import com.nornevan.jadooplus.b.search.Tier1Fragment;
import com.nornevan.jadooplus.b.search.TierFragment;
import com.nornevan.jadooplus.dialog2.AppDialog;
import com.nornevan.jadooplus.dialog2.LoadingIndicator;
import com.nornevan.jadooplus.player.channels.ChannelCache;
import com.nornevan.jadooplus.player.channels.ChannelLoader;
import com.nornevan.jadooplus.tier.model.BaseItem;
import com.nornevan.jadooplus.tier.model.MediaEntry;

import java.util.ArrayList;

public class Tier1View extends BaseBrowseView
{
	private BaseTierFragment tier1Fragment;
	/**
	 * Package-visible so Tier1Listener can create or clear it; null until the first selection and
	 * again after onHide.
	 */
	TierFragment tier2Fragment;
	private BaseItem category;
	private ResponseHandler request;
	private boolean refreshing = false;
	/**
	 * The first-tier item whose children are shown; Tier1Listener sets it before loadTier2 or
	 * fetchTier2 read it.
	 */
	BaseItem selectedItem;
	AppDialog dialog=null;
	private EventListener tier1Listener = new Tier1Listener(this);
	private CallbackListener tier2Listener = new Tier2Listener(this);
	
	
	Tier1View(Context context, ProgressListener listener, BaseItem category) 
	{
		super(context, listener);
		this.category = category;
		this.dialog = AppDialog.getInstance(this.context);
	}
	
	/**
	 * The first call adds the fragment with an asynchronous commit; later calls re-initialize it
	 * and reload it in place. selectedItem must be set, because its count is read.
	 */
	void loadTier2(String label, ArrayList<MediaEntry> items)
	{
		tier2Fragment.initialize(context, label, selectedItem.getCount(), this, items);
		if(!tier2Fragment.isAdded())
		{
			((NornevanTVActivity) context).getSupportFragmentManager().beginTransaction()
								.add(R.id.fragmentContainerTier2, tier2Fragment, "tier2Fragment")
								.commit();
		}
		else
		{
			tier2Fragment.clearItems();
			tier2Fragment.reloadItems();
		}
	}

	/**
	 * Configures layouts and this view as callback; the fragment is added to the screen only by
	 * loadTier2.
	 */
	final void createTier2Fragment(BaseItem item) 
	{
		tier2Fragment = new TierFragment();
		tier2Fragment .setLayoutIds(R.layout.emedia_tier2_fragment_layout, R.layout.tier2_item);
		tier2Fragment.setCallback(this);
	}
	
	/**
	 * Request type 1002, with the selected item's label as path and its title as extra argument.
	 * It is never forced. The tag lets release() or the next fetch cancel it. Tier2Listener receives the result and
	 * hides the indicator.
	 */
	final void fetchTier2()
	{
		if(request != null)
		{
			request.cancel(toString());
		}
		request = new ResponseHandler();
		LoadingIndicator.getInstance(context).show();
		request.fetch(context, selectedItem.getLabel(), 1002, 0, tier2Listener, toString(), CategoryPresenter.currentCategory.isFlagged(), true, false, CategoryPresenter.currentCategory, selectedItem.getTitle());
	}
	
	
	/**
	 * A category without items goes straight back through handleBackPressed with true; otherwise
	 * the first-tier fragment gets its items with no label and is added.
	 */
	@Override
	public void onEnter(){
		super.onEnter();
		this.showBackButton();
		this.setTitle(this.category.getLink());
		
		ArrayList<MediaEntry> items = this.category.getItems();
		if(items == null)
		{
			this.handleBackPressed(new Object[]{true});
		}
		else
		{
			this.tier1Fragment = new Tier1Fragment();
			this.tier1Fragment.initialize(this.context, null, this.category.getCount(), this.tier1Listener, items);
			this.tier1Fragment.setLayoutIds(R.layout.tier1_layout, R.layout.tier1_item);
			((NornevanTVActivity) this.context).getSupportFragmentManager().beginTransaction()
				.add(R.id.fragmentContainerTier1, this.tier1Fragment, "tier1Fragment")
				.commit();
		}
	}
	
	/**
	 * Called after a refresh succeeds: reuses the first-tier fragment with the new items, with the
	 * count read from this.category. With no items it sends Back Pressed with true, which
	 * CategoryEventListener passes up.
	 */
	@Override
	public void onCategory(BaseItem item)
	{
		ArrayList<MediaEntry> items = item.getItems();
		if(items == null)
		{
			this.listener.onProgress("Back Pressed", true);
		}
		else
		{
			if(this.tier1Fragment != null)
			{
				this.tier1Fragment.initialize(this.context, null, this.category.getCount(), this.tier1Listener, items);
				this.tier1Fragment.refreshItems();
			}
		}
	}

	@Override
	protected void onPlayerStopped(String playlistPath)
	{
		this.tier1Fragment.onEvent(playlistPath);
	}

	@Override
	public void onVisibilityChanged(boolean visible) 
	{
		this.refreshing = visible;
	}

	/**
	 * Hides each fragment only if it is visible, each in its own transaction; onSecondaryClosed
	 * reverses this and restores the title and back button.
	 */
	@Override
	public void onReset()
	{
		if(this.tier1Fragment != null && !this.tier1Fragment.isHidden())
		{
			((NornevanTVActivity) this.context).getSupportFragmentManager().beginTransaction()
				.hide(this.tier1Fragment)
				.commit();
		}
		
		if(this.tier2Fragment != null && !this.tier2Fragment.isHidden())
		{
			((NornevanTVActivity) this.context).getSupportFragmentManager().beginTransaction()
				.hide(this.tier2Fragment)
				.commit();
		}
	}
	
	@Override
	public void onSecondaryClosed()
	{
		this.showBackButton();
		this.setTitle(this.category.getLink());
		if(this.tier1Fragment != null && this.tier1Fragment.isHidden())
		{
			((NornevanTVActivity) this.context).getSupportFragmentManager().beginTransaction()
				.show(this.tier1Fragment)
				.commit();
		}
		if(this.tier2Fragment != null && this.tier2Fragment.isHidden())
		{
			((NornevanTVActivity) this.context).getSupportFragmentManager().beginTransaction()
				.show(this.tier2Fragment)
				.commit();
		}
	}
	
	/**
	 * Each fragment is cleared and removed only if the manager still finds its tag. Both fields
	 * are nulled either way, so a later selection creates a new second-tier fragment.
	 */
	@Override
	protected void onHide()
	{
		LoadingIndicator.getInstance(context).hide();
		if(this.tier1Fragment != null)
		{
			if(((NornevanTVActivity) this.context).getSupportFragmentManager().findFragmentByTag("tier1Fragment")!= null)
			{
				this.tier1Fragment.clearState();
				((NornevanTVActivity) this.context).getSupportFragmentManager().beginTransaction().remove(tier1Fragment).commit();
			}
		}
		if(this.tier2Fragment != null)
		{
			if(((NornevanTVActivity) this.context).getSupportFragmentManager().findFragmentByTag("tier2Fragment")!= null)
			{
				this.tier2Fragment.clearState();
				((NornevanTVActivity) this.context).getSupportFragmentManager().beginTransaction().remove(tier2Fragment).commit();
			}
		}
		
		this.tier1Fragment = null;
		this.tier2Fragment = null;
	}

	/**
	 * Empties both lists without removing the fragments; CategoryPresenter.refreshCategory calls
	 * this before reloading.
	 */
	@Override
	public void onStop() 
	{
		if(this.tier2Fragment != null)
		{
			this.tier2Fragment.clearItems();
		}
		
		if(this.tier1Fragment != null) 
		{
			this.tier1Fragment.clearItems();
		}
	}
	
	/**
	 * Copies the category's items into a new list for ChannelCache; a null or empty list is stored
	 * as null. Forced channel loading follows the current category's isFlagged.
	 */
	@Override
	protected void onItemClicked() 
	{
		ChannelLoader.setForceRefresh(CategoryPresenter.currentCategory.isFlagged());
		ArrayList<MediaEntry> allChannels = null;
		ArrayList<MediaEntry> theChannelList = this.category.getItems();
		
		if(theChannelList != null && !theChannelList.isEmpty())
		{
			allChannels = new ArrayList<MediaEntry>();
			for(int i = 0; i < theChannelList.size(); i++)
			{
				allChannels.add(theChannelList.get(i));
			}
		}
		
		ChannelCache.setAllChannels(allChannels);
	}

	/**
	 * Cancels the pending fetch with the same tag fetchTier2 used, then closes the dialog and the
	 * indicator, and only then runs the base release and clears the fields.
	 */
	@Override
	public void release()
	{
		// Release network call.
		if(request != null)
		{
			request.cancel(toString());
			request = null;
		}
		if(dialog != null)
		{	
			dialog.dismiss();
			dialog.dismissInstance();
			dialog = null;
		}
		LoadingIndicator.getInstance(this.context).hide();
		
		// Release local members.
		super.release();
		tier1Listener = null;
		selectedItem = null;
		category = null;
		refreshing = false;
	}
}
