/*
 * Handles the result of the search fetch from loadItems, hiding the loading indicator first. On
 * success the list is cached with the current time and copied into the fragment, then refreshList
 * runs. On failure the message at data[1] is shown with an OK button.
 */
package com.nornevan.jadooplus.b.search;

import com.nornevan.jadooplus.dialog2.LoadingIndicator;
import com.nornevan.jadooplus.cache.SearchResultCache;
import com.nornevan.jadooplus.b.listener.CallbackListener;

import java.util.ArrayList;

class SearchResponseHandler implements CallbackListener {

	final SearchFragment fragment;

	SearchResponseHandler(SearchFragment parent) {
		fragment = parent;
	}

	@Override
	public void onCallback(String action, Object... data) {

		LoadingIndicator.getInstance(fragment.context).hide();

		if (action.equalsIgnoreCase("onSuccess")) {
			ArrayList _items = (ArrayList) data[0];
			SearchResultCache.save(_items, System.currentTimeMillis());
			// The copy means later changes to fragment.items do not touch the list handed to the
			// cache.
			fragment.items = new ArrayList(_items);
			fragment.refreshList();
		} else if (action.equalsIgnoreCase("onFailure")) {
			if (fragment.dialog != null) {
				fragment.dialog.showWithButton((String) data[1], "OK");
				fragment.dialog.thirdButton.setOnClickListener(new CloseDialogClickListener(this));
			}
		}
	}

}
