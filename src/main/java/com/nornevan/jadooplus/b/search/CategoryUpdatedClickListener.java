/*
 * Handles OK on the "existing category updated" dialog: it dismisses the dialog, sends
 * "onSuccessFullyItemUpdate" through the fragment's callback, then clears busy so items can be
 * tapped again.
 */
package com.nornevan.jadooplus.b.search;

import android.view.View;

import com.nornevan.jadooplus.dialog2.AppDialog;

class CategoryUpdatedClickListener implements View.OnClickListener {

	final CategoryEventHandler parent;
	final AppDialog dialog;

	CategoryUpdatedClickListener(CategoryEventHandler parent, AppDialog dialog) {
		this.parent = parent;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View view) {           
		dialog.dismiss();
		parent.fragment.callback.onEvent("onSuccessFullyItemUpdate");        
		parent.fragment.busy = false;
	}
}
