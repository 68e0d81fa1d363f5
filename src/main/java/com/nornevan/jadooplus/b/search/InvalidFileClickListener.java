package com.nornevan.jadooplus.b.search;

import android.view.View;

class InvalidFileClickListener implements View.OnClickListener {

	final AddItemResponseHandler parent;

	InvalidFileClickListener(AddItemResponseHandler parent) {
		this.parent = parent;
	}

	/**
	 * Ends the add flow so another item can be clicked.
	 */
	@Override
	public void onClick(View view) {
		parent.fragment.dialog.dismiss();
		parent.fragment.busy = false;
	}
}
