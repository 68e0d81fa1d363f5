/*
 * Shows a category as one list in the single-tier container. onEnter builds one of two fragments
 * and adds it to the screen. For the two playlist types it is a BrowseFragment, which gets no
 * items and is driven through onEventWith; otherwise it is a TierFragment holding the category's
 * items. Later lifecycle calls hide, reshow, clear or remove that fragment, and onItemClicked
 * hands ChannelCache a one-entry list pointing at the category's link.
 */
package com.nornevan.jadooplus.category.view;

import android.content.Context;

import com.nornevan.jadooplus.NornevanTVActivity;
import com.nornevan.jadooplus.R;
import com.nornevan.jadooplus.b.listener.ProgressListener;
import com.nornevan.jadooplus.b.search.BaseTierFragment;
import com.nornevan.jadooplus.b.search.BrowseFragment;
import com.nornevan.jadooplus.b.search.TierFragment;
import com.nornevan.jadooplus.player.channels.ChannelCache;
import com.nornevan.jadooplus.player.channels.ChannelLoader;
import com.nornevan.jadooplus.tier.model.BaseItem;
import com.nornevan.jadooplus.tier.model.CollectionItem;
import com.nornevan.jadooplus.tier.model.MediaEntry;

import java.util.ArrayList;

public class Tier2View extends BaseBrowseView
{
	private BaseItem category2;
	private BaseTierFragment tier2Fragment;
	
	public Tier2View(Context context, ProgressListener listener, BaseItem category) 
	{
		super(context, listener);
		this.category2 = category;
	}

	/**
	 * Type matching ignores case, and a null type takes the item branch. With no items the view
	 * goes back through handleBackPressed and no fragment is made, so onEnter adds nothing.
	 */
	private void loadContent(String type)
	{
		if(type != null && (type.equalsIgnoreCase("youtubePlaylist")||
				   type.equalsIgnoreCase("dailyMotionPlaylist")))
		{
			this.tier2Fragment = new BrowseFragment();
			this.tier2Fragment.setLayoutIds(R.layout.emedia_tier2_fragment_layout, R.layout.tier2_item);
			// Label "-1" and null items; content is requested through onEventWith with the type
			// and the category's getType value.
			this.tier2Fragment.initialize(this.context, "-1", this.category2.getCount(), this, null);
			this.tier2Fragment.onEventWith(type, this.category2.getType());
		}
		else
		{
			if(this.category2.getItems() == null)
			{
				handleBackPressed(new Object[]{true});
			}
			else
			{
				this.tier2Fragment = new TierFragment();
				this.tier2Fragment.setLayoutIds(R.layout.emedia_tier2_fragment_layout, R.layout.tier2_item);
				this.tier2Fragment.initialize(this.context, "-1", this.category2.getCount(), this, this.category2.getItems());
			}
		}
	}
	
	/**
	 * loadContent must run before the add, because it is what creates the fragment being added.
	 */
	@Override
	public void onEnter()
	{
		super.onEnter();
		this.showBackButton();
		this.setTitle(this.category2.getLink());
		this.loadContent(this.category2.getCategory());

		if(this.tier2Fragment != null)
		{
			((NornevanTVActivity) context).getSupportFragmentManager().beginTransaction()
				.add(R.id.singleTierViewFragmentContainer, this.tier2Fragment, "detailFragment")
				.commit();
		}
	}

	@Override
	public void onReset()
	{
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
		this.setTitle(this.category2.getLink());
		if(this.tier2Fragment != null && this.tier2Fragment.isHidden())
		{
			((NornevanTVActivity) this.context).getSupportFragmentManager().beginTransaction()
				.show(this.tier2Fragment)
				.commit();
		}
	}
	
	/**
	 * Removal depends on isAdded. The field is kept, so a later onStop still clears its items.
	 */
	@Override
	protected void onHide()
	{
		if(this.tier2Fragment != null)
		{
			if(this.tier2Fragment.isAdded())
			{
				this.tier2Fragment.clearState();
				((NornevanTVActivity) this.context).getSupportFragmentManager().beginTransaction().remove(tier2Fragment).commit(); 
			}
		}
	}

	@Override
	public void onStop() 
	{
		if(this.tier2Fragment != null)
		{
			this.tier2Fragment.clearItems();
		}
	}

	/**
	 * Builds a one-entry list: a CollectionItem titled "-1" whose link is the category's link.
	 * That list replaces the channel list in ChannelCache.
	 */
	@Override
	protected void onItemClicked() 
	{
		ArrayList<MediaEntry> allchannels = new ArrayList<MediaEntry>();
		
		MediaEntry aChannel = new CollectionItem();
		aChannel.setTitle("-1");
		aChannel.setLink(category2.getLink());
		allchannels.add(aChannel);

		ChannelLoader.setForceRefresh(CategoryPresenter.currentCategory.isFlagged());
		ChannelCache.setAllChannels(allchannels);
	}

}
