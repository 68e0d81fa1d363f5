/*
 * Handles OK on the search-failure dialog: it dismisses the dialog and forwards "closeDialog"
 * through the fragment's callback, the same event the close button sends.
 */
package com.nornevan.jadooplus.b.search;

import android.view.View;

class CloseDialogClickListener implements View.OnClickListener {

	final SearchResponseHandler parent;

	CloseDialogClickListener(SearchResponseHandler parent) {
		this.parent = parent;
	}

	@Override
	public void onClick(View view) {
		parent.fragment.dialog.dismiss();
		parent.fragment.callback.onEvent("closeDialog");
	}
}
