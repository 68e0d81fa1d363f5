/*
 * OK button shown after a failed refresh or forced load. It clears both refresh flags, reloads the
 * current category without forcing, and then records it as refreshed in DatabaseManager by link
 * and cache path. retryPending keeps the value CategoryCallback set.
 */
package com.nornevan.jadooplus.category.view;

import android.view.View;

import com.nornevan.jadooplus.database.DatabaseManager;

class RetryClickListener implements View.OnClickListener 
{ 
	final CategoryCallback callback;
	
	RetryClickListener(CategoryCallback callback)
	{
		this.callback = callback;
	}
	
	@Override
	public void onClick(View v) 
	{
		callback.presenter.errorDialog.dismiss();
		callback.presenter.refreshing = false;
		callback.presenter.forceRefresh = false;
		callback.presenter.loadCategory(CategoryPresenter.currentCategory);
		DatabaseManager.markRefreshed(CategoryPresenter.currentCategory.getLink(), CategoryPresenter.currentCategory.getCachePath());
	}
}
