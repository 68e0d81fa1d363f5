/*
 * Handles No on the add prompt: it clears busy so another grid item can be tapped, then closes the
 * dialog.
 */
package com.nornevan.jadooplus.b.search;

import android.view.View;

class CancelClickListener implements View.OnClickListener {

	final SearchFragment fragment;

	CancelClickListener(SearchFragment parent) {
		fragment = parent;
	}

	@Override
	public void onClick(View view) {
		fragment.busy = false;
		fragment.dialog.dismiss();
	}
}
