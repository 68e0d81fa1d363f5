/*
 * Close button of the search view: it sends "closeDialog" to the fragment's callback, and does
 * nothing while no callback has been set.
 */
package com.nornevan.jadooplus.b.search;

import android.view.View;

class CloseClickListener implements View.OnClickListener {
	final SearchFragment fragment;

	CloseClickListener(SearchFragment parent) {
		fragment = parent;
	}

	@Override
	public void onClick(View view) {	
		if(fragment.callback != null)
			fragment.callback.onEvent("closeDialog");
	}
}
