/*
 * Handles Yes on the repeated add prompt: it clears busy and downloads pendingItem, the item
 * remembered by confirmAddItem.
 */
package com.nornevan.jadooplus.b.search;

import android.view.View;

class RetryAddClickListener implements View.OnClickListener {

	final SearchFragment fragment;

	RetryAddClickListener(SearchFragment parent) {
		fragment = parent;
	}

	@Override
	public void onClick(View view) {
		fragment.busy = false;
		fragment.downloadItem(fragment.pendingItem);
	}
}
