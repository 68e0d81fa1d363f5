/*
 * Loads one category and shows it in the channels layout through a tier view. selectCategory
 * stores the item in the static currentCategory and fetches it; CategoryCallback gets the result
 * and builds or updates the view through showTierView or onCategory, while CategoryEventListener
 * relays the view's events back. The refreshing, forceRefresh and retryPending flags are shared
 * with those listeners and decide whether a fetch is forced and how success or failure is shown.
 * destroy releases the view and dialog and cancels the pending fetch by its toString() tag.
 */
package com.nornevan.jadooplus.category.view;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;

import com.nornevan.jadooplus.NornevanTVActivity;
import com.nornevan.jadooplus.R;
import com.nornevan.jadooplus.download.FileUtils;
import com.nornevan.jadooplus.download.ResponseHandler;
import com.nornevan.jadooplus.b.listener.CallbackListener;
import com.nornevan.jadooplus.b.listener.ProgressListener;
import com.nornevan.jadooplus.dialog2.AppDialog;
import com.nornevan.jadooplus.dialog2.LoadingIndicator;
import com.nornevan.jadooplus.dialog2.NetworkReceiver;
import com.nornevan.jadooplus.tier.model.BaseItem;
import com.nornevan.jadooplus.tier.model.StreamConfig;

public class CategoryPresenter
{
	/**
	 * Static, so it is shared across presenters; the tier views and RetryClickListener read its
	 * flags and link from here.
	 */
	public static StreamConfig currentCategory;
	private ResponseHandler request;
	BaseBrowseView tierView;
	private RelativeLayout channelsLayout;
	Context context;
	ProgressListener listener;
	/**
	 * Set by refreshCategory and cleared by the callbacks, hideChannels and retry; while it is
	 * true the fetch is forced and a success updates the view in place.
	 */
	boolean refreshing=false;
	AppDialog errorDialog=null; 
	boolean forceRefresh = false;
	boolean retryPending = false;
	
	private CallbackListener requestCallback = new CategoryCallback(this);

	private ProgressListener viewListener = new CategoryEventListener(this);
	
	public CategoryPresenter(Context context, ProgressListener listener)
	{
		this.context = context;
		this.listener = listener;
		errorDialog = AppDialog.getInstance(this.context);
	}
	
	/**
	 * Passes a fixed literal through FileUtils.extractEvenBytes and returns the result.
	 */
	public static String getDecodedValue()
	{
		return FileUtils.extractEvenBytes("3zS$N!sx4vT-j_i(E^7,c;M}t]a5U2H/k<O11?r<i:kpX916S4ya+e3tIiTmYkFgvdkgzd6q2eOxeblmDjo*+^s#z!R}N[9-S_J*o%8#W!/}l[A-L)b13?p.l:2p58Z6k4F5R3y1l>/ydiI0Q8jgYsXqirQc=b=l");
	}
	
	/**
	 * Each fetch cancels the previous one and gets a new handler. toString() is the request tag,
	 * so destroy() can cancel with the same tag. The fetch is forced while refreshing or when forceRefresh is set.
	 * CategoryCallback hides the indicator on every callback.
	 */
	final void loadCategory(BaseItem item)
	{
		if(request != null)
		{
			request.cancel(toString());
		}
		request = new ResponseHandler();
		LoadingIndicator.getInstance(context).show();
		String path = item.getDisplayName();
		
		request.fetch(context, path, 1001, 0, requestCallback, toString(), currentCategory.isFlagged(), true, refreshing||forceRefresh, currentCategory, (Object[]) null);
	}
	
	/**
	 * Releases any previous tier view and picks the new one from the item's thumbnail, ignoring
	 * case: "2-tierView" creates a Tier1View, while "1-tierView" or "3-tierView" creates a
	 * Tier2View. Any other value leaves tierView null while the layout is still made visible.
	 */
	final void showTierView(BaseItem item)
	{
		if(channelsLayout != null)
		{
			channelsLayout = null;
		}
		
		channelsLayout = (RelativeLayout) ((NornevanTVActivity) context).findViewById(R.id.channelsViewLayout);
		channelsLayout.setVisibility(View.VISIBLE);
		
		if(tierView != null)
		{
			tierView.release();
			tierView = null;
		}
		
		String viewType = item.getThumbnail();
		
		if(viewType.equalsIgnoreCase("2-tierView"))
		{
			showTier2View(item);
		}
		else if(viewType.equalsIgnoreCase("1-tierView")||
				viewType.equalsIgnoreCase("3-tierView"))
		{
			showTier1View(item);
		}
	}
	
	private void showTier2View(BaseItem item)
	{
		tierView = new Tier1View(context, viewListener, item);
		tierView.onEnter();
	}
	
	private void clearTierView()
	{
		if(tierView != null)
		{
			tierView.release();
			tierView = null;
		}
	}
	
	private void showTier1View(BaseItem item) 
	{
		tierView = new Tier2View(context, viewListener, item);
		tierView.onEnter();
	}

	/**
	 * Returns true whenever a tier view exists and the layout is visible, even if the view only
	 * stepped back a level. Only when the view reports isFinished is it dropped, the layout hidden
	 * and LoadCategory sent to the listener.
	 */
	private boolean tryCloseTierView()
	{
		boolean consumed = false;
		if(tierView != null)
		{
			if(channelsLayout.getVisibility() == View.VISIBLE)
			{
				consumed = true;
				if(tierView != null)
				{
					tierView.handleBack();
					
					// try close view.
					if(tierView.isFinished())
					{
						tierView = null;
						if(channelsLayout == null)
						{
							channelsLayout = (RelativeLayout) ((NornevanTVActivity) context).findViewById(R.id.channelsViewLayout);
						}
						channelsLayout.setVisibility(View.GONE);
						if(listener != null)
						{
							listener.onProgress("LoadCategory");
						}
					}
				}
			}
		}
		return consumed;
	}
	
	/**
	 * The item must be a StreamConfig, otherwise the cast throws.
	 */
	public void selectCategory(BaseItem item)
	{
		currentCategory = (StreamConfig) item;
		loadCategory(currentCategory);
	}
	
	/**
	 * When online, the view's lists are cleared through onStop and the flags are set before
	 * selectCategory, so that loadCategory forces the fetch. When offline, nothing is fetched and
	 * only the connection-lost dialog is shown.
	 */
	public void refreshCategory(BaseItem item, boolean force)
	{
		if(NetworkReceiver.networkAvailable)
		{
			forceRefresh = force;
			if(errorDialog != null)
			{
				errorDialog.dismiss();
			}
			if(tierView != null)
			{
				tierView.onStop();
			}
			refreshing = true;
			selectCategory(item);
		}
		else
		{
			if(errorDialog != null)
			{
				errorDialog.showWithButton(context.getString(R.string.connection_lost_message), "OK");
				errorDialog.thirdButton.setOnClickListener(new InternetDownClickListener(this));
			}
		}
	}

	/**
	 * Resets refreshing only; forceRefresh and retryPending keep their values.
	 */
	public void hideChannels()
	{
		clearTierView();
		if(channelsLayout == null)
		{
			channelsLayout = (RelativeLayout) ((NornevanTVActivity) context).findViewById(R.id.channelsViewLayout);
		}
		channelsLayout.setVisibility(View.GONE);
		refreshing = false;
	}

	/**
	 * Releases the view first, then cancels the fetch using the same toString() tag that
	 * loadCategory passed.
	 */
	public void destroy() 
	{
		hideChannels();
		if(request != null)
		{
			request.cancel(toString());
			request = null;
		}
		if(errorDialog != null)
		{	
			errorDialog.dismiss();
			errorDialog.dismissInstance();
			errorDialog = null;
		}
		LoadingIndicator.getInstance(this.context).hide();
	}

	/**
	 * True means the tier view consumed the back press.
	 */
	public boolean handleBackPressed() 
	{
		return tryCloseTierView();
	}

}
