/*
 * OK button of the offline dialog from refreshCategory: dismisses it and reports OnInternetDown to
 * the presenter's listener.
 */
package com.nornevan.jadooplus.category.view;

import android.view.View;

class InternetDownClickListener implements View.OnClickListener 
{
	final CategoryPresenter presenter;
	
	InternetDownClickListener(CategoryPresenter presenter)
	{
		this.presenter = presenter;
	}
	
	@Override
	public void onClick(View v) 
	{
		presenter.errorDialog.dismiss();
		presenter.listener.onProgress("OnInternetDown");
	}
}
