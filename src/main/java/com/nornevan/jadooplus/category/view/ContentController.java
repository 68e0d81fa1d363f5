/*
 * Sets up the browse screen: a control fragment on top and, below it, either a grid of categories
 * or, when the playlist holds exactly one category, that category shown directly through a
 * CategoryPresenter. start adds the control fragment, loads the playlist if needed and picks the
 * layout. refreshLayout switches layouts when the playlist count changes, and stop tears
 * everything down. Events from the fragments and the presenter arrive through the listener fields,
 * and the shared dialog reports lost connections and asks before manual refreshes.
 */
package com.nornevan.jadooplus.category.view;

import android.content.Context;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.widget.RelativeLayout;

import com.nornevan.jadooplus.NornevanTVActivity;
import com.nornevan.jadooplus.R;
import com.nornevan.jadooplus.database.DatabaseManager;
import com.nornevan.jadooplus.cache2.CacheEntry;
import com.nornevan.jadooplus.download.FileUtils;
import com.nornevan.jadooplus.b.listener.EventListener;
import com.nornevan.jadooplus.b.listener.ProgressListener;
import com.nornevan.jadooplus.playlist.store.PlaylistStore;
import com.nornevan.jadooplus.b.search.BaseControlFragment;
import com.nornevan.jadooplus.b.search.ControlFragment;
import com.nornevan.jadooplus.b.search.MainPageFragment;
import com.nornevan.jadooplus.dialog2.AppDialog;
import com.nornevan.jadooplus.dialog2.LoadingIndicator;
import com.nornevan.jadooplus.dialog2.NetworkReceiver;
import com.nornevan.jadooplus.tier.model.BaseItem;

public class ContentController 
{
	Context context = null;
	CategoryPresenter categoryPresenter = null;
	protected String tag = "";
	protected boolean singleCategoryMode = false;
	protected boolean initialized = false;
	protected boolean suspended = false;
	

	AppDialog dialog=null;
	private FragmentManager fragmentManager;
	private FragmentTransaction transaction;
	private BaseControlFragment controlFragment;
	private MainPageFragment mainGridFragment;
	
	EventListener controlListener = new GridEventListener(this);
	EventListener mainGridListener = new CategoryEventListener2(this);
	ProgressListener presenterListener = new ErrorEventListener(this);
	ProgressListener listener;

	public ContentController(Context context, ProgressListener listener)
	{
		this.context = context;
		this.listener = listener;
		this.dialog = AppDialog.getInstance(this.context);
	}
	
	/**
	 * Returns FileUtils.extractEvenBytes applied to a fixed literal.
	 */
	public static String getDecodedValue()
	{
		return FileUtils.extractEvenBytes("h3f1B>W.Qif008R6d8t5o3q/srdyko40hjLfCswqpzWc8beljnHlphvf9%G@1zJca=R+H)R&u>i.N;D{5;z]M=7+e2y/i>7,Ho90D7r5Cstwgr2u5h/fvaFwBzXvknZl");
	}
	
	/**
	 * When online, closes any open dialog and hands the item to the presenter, doing nothing if no
	 * presenter exists. When offline, shows the connection-lost dialog instead.
	 */
	final void openCategory(BaseItem selectedItem)
	{
		if(NetworkReceiver.networkAvailable)
		{
			if(this.dialog != null)
			{
				this.dialog.dismiss();
			}
			
			if(this.categoryPresenter != null)
			{
				this.categoryPresenter.selectCategory(selectedItem);
			}
		}
		else
		{
			if(this.dialog != null)
			{
				this.dialog.showWithButton(context.getString(R.string.connection_lost_message), "OK");
				this.dialog.thirdButton.setOnClickListener(new DismissRetryListener(this));
			}
		}
	}
	
	/**
	 * The playlist is loaded only when getItems() returns null; the indicator is shown before
	 * load() and hidden as soon as it returns.
	 */
	private void loadCategoriesIfNeeded()
	{
		if(PlaylistStore.getItems() == null)
		{
			LoadingIndicator.getInstance(this.context).show();
			PlaylistStore.load();
			LoadingIndicator.getInstance(this.context).hide();
		}
	}
	
	/**
	 * Exactly one playlist item gives the single-category layout; any other count, zero included,
	 * gives the grid.
	 */
	private void chooseLayout()
	{
		if(PlaylistStore.getItems().size() == 1)
		{
			showSingleCategory();
		}
		else
		{
			showMainGrid();
		}
	}
	
	/**
	 * commitNow attaches the grid before this returns, unlike the plain commit used for the
	 * control fragment.
	 */
	final void showMainGrid()
	{
		singleCategoryMode = false;
		this.mainGridFragment = new MainPageFragment();
		this.mainGridFragment.initAdapter(context, this.mainGridListener);
		
		if(this.fragmentManager == null)
		{
			this.fragmentManager = ((NornevanTVActivity) this.context).getSupportFragmentManager();
		}
		this.transaction = this.fragmentManager.beginTransaction();
		this.transaction.add(R.id.mainGridFragmentContainer, this.mainGridFragment, "mainFragment");
		this.transaction.commitNow();
	}
	
	/**
	 * Replaces any earlier presenter and decides how the first playlist item is loaded from its
	 * refresh info, looked up by link and cache path. No info, or not due: a normal load. Due in
	 * auto mode: a non-forced refresh. Due in manual mode with a dialog: a Yes/Later prompt and no
	 * load yet. Manual mode with no dialog falls through to the normal load.
	 */
	final void showSingleCategory()
	{
		singleCategoryMode = true;
		resizeChannelsLayout();
		
		BaseItem currentCategory = (BaseItem) PlaylistStore.getItems().get(0);
		if(categoryPresenter != null)
		{
			categoryPresenter.hideChannels();
			categoryPresenter.destroy();
		}
		categoryPresenter = new CategoryPresenter(context, presenterListener);
		
		CacheEntry info = DatabaseManager.getRefreshInfo(currentCategory.getLink(), currentCategory.getCachePath());
		// needsRefresh already requires expiry plus auto or manual mode, so below isAutoExpired is
		// true exactly for auto mode.
		boolean invalide = info != null && info.needsRefresh();
		
		if(invalide)
		{
			if(info.isAutoExpired())
			{
				categoryPresenter.refreshCategory(currentCategory, false);
				return;
			}
			else if(info.isManualMode())
			{
				if(this.dialog != null)
				{
					dialog.showWithTwoButtons("Do you want to refresh this category?", "Yes", "Later");
					dialog.firstButton.setOnClickListener(new RefreshConfirmClickListener(this, currentCategory));
					dialog.secondButton.setOnClickListener(new ItemClickListener(this, currentCategory));
					return;
				}
			}
		}
		categoryPresenter.selectCategory(currentCategory);
	}
	
	/**
	 * New fill-parent params placed below the control fragment container replace any earlier ones.
	 */
	private void resizeChannelsLayout()
	{
		RelativeLayout layout = (RelativeLayout) ((NornevanTVActivity) context).findViewById(R.id.channelsViewLayout);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		params.addRule(RelativeLayout.BELOW, R.id.controlFragmentContainer);
		layout.setLayoutParams(params);
	}
	
	/**
	 * Resets the layout to fill-parent with no BELOW rule, undoing resizeChannelsLayout, and makes
	 * it clickable.
	 */
	private void makeChannelsClickable()
	{
		RelativeLayout layout = (RelativeLayout) ((NornevanTVActivity) context).findViewById(R.id.channelsViewLayout);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		layout.setClickable(true);
		layout.setLayoutParams(params);
	}
	
	/**
	 * Uses commit, so the fragment is attached later on the main thread rather than before this
	 * returns.
	 */
	private void showControlFragment()
	{
		this.controlFragment = new ControlFragment();
		this.controlFragment.attach(context, this.controlListener);
		
		if(this.fragmentManager == null)
		{
			this.fragmentManager = ((NornevanTVActivity) this.context).getSupportFragmentManager();
		}
		this.transaction = this.fragmentManager.beginTransaction();
		this.transaction.add(R.id.controlFragmentContainer, this.controlFragment, "controlFragment");
		this.transaction.commit();
	}
	
	/**
	 * Clears the grid's fields before removing it; does nothing when no grid is shown.
	 */
	private void hideMainGrid()
	{
		if(this.mainGridFragment != null)
		{
			if(this.fragmentManager == null)
			{
				this.fragmentManager = ((NornevanTVActivity) this.context).getSupportFragmentManager();
			}
			this.mainGridFragment.clearFields();
			this.transaction = this.fragmentManager.beginTransaction();
			this.transaction.remove(this.mainGridFragment);
			this.transaction.commit();
			this.mainGridFragment = null;
		}
	}
	
	/**
	 * Order matters: chooseLayout reads PlaylistStore.getItems(), which loadCategoriesIfNeeded
	 * fills first.
	 */
	public void start()
	{
		showControlFragment();
		loadCategoriesIfNeeded();
		chooseLayout();
	}
	
	/**
	 * With one item and a grid on screen, it swaps to single mode; if that one item is already
	 * shown on its own, nothing happens. With several items, it leaves single mode for a new grid
	 * or refreshes the existing grid's list.
	 */
	protected void refreshLayout()
	{
		if(PlaylistStore.getItems().size() == 1)
		{
			if(this.mainGridFragment != null)
			{
				hideMainGrid();
				showSingleCategory();
			}
		}
		else if(singleCategoryMode)
		{
			resetChannels();
			showMainGrid();
		}
		else
		{
			if(this.mainGridFragment != null)
			{
				this.mainGridFragment.refreshList(false);
			}
		}
	}
	
	/**
	 * Disposes of the presenter and restores the full-size, clickable channels layout used by the
	 * grid.
	 */
	protected void resetChannels()
	{
		if(categoryPresenter != null)
		{
			categoryPresenter.hideChannels();
			categoryPresenter.destroy();
			categoryPresenter = null;
		}
		
		makeChannelsClickable();
	}
	
	/**
	 * Reports whether a back press was consumed: the control fragment gets the first chance, and
	 * the presenter is asked only if that returns false.
	 */
	public boolean isLoading()
	{
		return (controlFragment != null && controlFragment.handleBackPressed()) || 
				(categoryPresenter != null && categoryPresenter.handleBackPressed());
	}
	
	/**
	 * Rebuilds the presenter and reloads the single category, including the refresh check.
	 */
	public void reloadIfSingle()
	{
		if(singleCategoryMode)
		{
			showSingleCategory();
		}
	}
	
	/**
	 * Dismisses and nulls the dialog, tears down whichever layout is active, then removes the
	 * control fragment synchronously. The fragment manager and transaction are cleared so that the
	 * next use looks them up again.
	 */
	public void stop()
	{
		if(dialog != null)
		{	
			dialog.dismiss();
			dialog.dismissInstance();
			dialog = null;
		}
		
		if(singleCategoryMode)
		{
			if(this.categoryPresenter != null)
			{
				this.categoryPresenter.hideChannels();
				this.categoryPresenter.destroy();
				this.categoryPresenter = null;
			}
		}
		else
		{
			hideMainGrid();
		}
		
		if(controlFragment != null)
		{
			if(this.fragmentManager == null)
			{
				this.fragmentManager = ((NornevanTVActivity) this.context).getSupportFragmentManager();
			}
			
			this.controlFragment.dismissDialog();
			this.transaction = this.fragmentManager.beginTransaction();
			this.transaction.remove(this.controlFragment);
			this.transaction.commitNow();
			this.controlFragment = null;
		}
		
		this.fragmentManager = null;
		this.transaction = null;
	}
}
