/*
 * Yes button of the manual-refresh prompt in ContentController.showSingleCategory: closes the
 * controller's dialog and asks its presenter to refresh the stored category with force set.
 */
package com.nornevan.jadooplus.category.view;

import android.view.View;

import com.nornevan.jadooplus.tier.model.BaseItem;

class RefreshConfirmClickListener implements View.OnClickListener 
{
	final ContentController controller;
	final BaseItem category;
	
	RefreshConfirmClickListener(ContentController controller, BaseItem item)
	{
		this.controller = controller;
		this.category = item;
	}
	
	@Override
	public void onClick(View v) 
	{
		controller.dialog.dismiss();
		controller.categoryPresenter.refreshCategory(category, true);
	}
}
