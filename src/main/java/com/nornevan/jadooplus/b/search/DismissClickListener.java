/*
 * Handles No on the repeated add prompt from confirmPendingItem: it clears busy and closes the
 * dialog without downloading anything.
 */
package com.nornevan.jadooplus.b.search;

import android.view.View;

class DismissClickListener implements View.OnClickListener {

	final SearchFragment fragment;

	DismissClickListener(SearchFragment parent) {
		fragment = parent;
	}

	@Override
	public void onClick(View view) {
		fragment.busy = false;
		fragment.dialog.dismiss();
	}
}
