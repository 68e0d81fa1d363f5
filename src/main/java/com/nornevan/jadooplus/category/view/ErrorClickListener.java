/*
 * OK button of the error dialog shown for a failed load that was neither refreshing nor forced. It
 * dismisses the dialog and reports CategoryRefreshLoadError if refreshing is set, clearing it;
 * otherwise it reports CategoryLoadError.
 */
package com.nornevan.jadooplus.category.view;

import android.view.View;

class ErrorClickListener implements View.OnClickListener 
{ 
	final CategoryCallback callback;
	
	ErrorClickListener(CategoryCallback callback)
	{
		this.callback = callback;
	}
	
	@Override
	public void onClick(View v) 
	{
		callback.presenter.errorDialog.dismiss();
		if(callback.presenter.refreshing)
		{
			callback.presenter.listener.onProgress("CategoryRefreshLoadError");
			callback.presenter.refreshing = false; 
		}
		else
		{
			callback.presenter.listener.onProgress("CategoryLoadError");
		}
	}
}
