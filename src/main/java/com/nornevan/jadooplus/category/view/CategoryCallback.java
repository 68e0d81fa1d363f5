/*
 * Handles the outcome of CategoryPresenter's category fetch, working directly on the presenter's
 * package-visible flags and views. Every action first hides the loading indicator. A success
 * either updates the current tier view in place, when a refresh or retry is under way, or builds a
 * new one. A failure shows the error dialog with a click listener chosen by whether a refresh or
 * forced load was in progress.
 */
package com.nornevan.jadooplus.category.view;

import com.nornevan.jadooplus.b.listener.CallbackListener;
import com.nornevan.jadooplus.dialog2.LoadingIndicator;
import com.nornevan.jadooplus.tier.model.StreamConfig;

class CategoryCallback implements CallbackListener 
{	
	final CategoryPresenter presenter;
	
	CategoryCallback(CategoryPresenter presenter)
	{
		this.presenter = presenter;
	}
	
	@Override
	public void onCallback(String action, Object... params)
	{
		LoadingIndicator.getInstance(presenter.context).hide();
		
		if(action.equalsIgnoreCase("setViewRefreshing"))
		{
			// params[0] must be a non-null Boolean, since it is unboxed into the field.
			presenter.refreshing = (Boolean) params[0];
		}
		else if(action.equalsIgnoreCase("onSuccess"))
		{
			StreamConfig config = ((StreamConfig)params[0]);
			if(presenter.tierView != null && (presenter.refreshing || presenter.retryPending))
			{
				presenter.refreshing = presenter.forceRefresh = false;
				presenter.tierView.setTitle(config.getLink());
				presenter.tierView.onCategory(config);
				presenter.refreshing = false;
				presenter.retryPending = false;
			}
			else
			{
				presenter.refreshing = presenter.forceRefresh = false;
				presenter.showTierView(config);
				presenter.refreshing = false;
			}
		}
		else if(action.equalsIgnoreCase("onFailure")) 
		{
			// Without a dialog the failure is not shown and the flags keep their values.
			if(presenter.errorDialog != null)
			{
				// Show error message.
				if (!presenter.refreshing && !presenter.forceRefresh)
				{
					presenter.errorDialog.showWithButton((String) params[1], "OK");
					presenter.errorDialog.thirdButton.setOnClickListener(new ErrorClickListener(this));
				}
				else
				{
					presenter.refreshing = false;
					// retryPending becomes true only after a non-forced refresh fails, so the
					// retry's success updates the existing view instead of rebuilding it.
					presenter.retryPending = presenter.forceRefresh ? false:true;
					presenter.errorDialog.showWithButton("Action cannot be performed successfully. Please try again later.", "OK");
					presenter.errorDialog.thirdButton.setOnClickListener(new RetryClickListener(this));
				}
			}
		}
	}
}
