/*
 * Handles the Yes button of the add prompt: it clears the fragment's busy flag and then hands the
 * chosen item to downloadItem, which starts the download.
 */
package com.nornevan.jadooplus.b.search;

import android.view.View;

import com.nornevan.jadooplus.tier.model.BaseItem;

class AddConfirmClickListener implements View.OnClickListener {

	final SearchFragment fragment;
	final BaseItem item;

	AddConfirmClickListener(SearchFragment parent, BaseItem item) {
		fragment = parent;
		this.item = item;
	}

	@Override
	public void onClick(View view) {       
		fragment.busy = false;
		fragment.downloadItem(item);
	}
}
