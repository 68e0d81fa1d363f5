/*
 * Receives the result of the parser started by submitItem, and hides the loading indicator before
 * looking at it. On "onSuccess" the parsed item is saved to the playlist store together with the
 * fragment's categoryCallback. On "onFailure" an OK dialog appears, and its button dismisses the
 * dialog and clears busy.
 */
package com.nornevan.jadooplus.b.search;

import com.nornevan.jadooplus.dialog2.LoadingIndicator;
import com.nornevan.jadooplus.b.listener.CallbackListener;
import com.nornevan.jadooplus.playlist.store.PlaylistStore;
import com.nornevan.jadooplus.tier.model.BaseItem;

class AddItemResponseHandler implements CallbackListener {

	final SearchFragment fragment;

	AddItemResponseHandler(SearchFragment parent) {
		fragment = parent;
	}

	@Override
	public void onCallback(String action, Object... data) {
		LoadingIndicator.getInstance(fragment.context).hide();
		if(action.equalsIgnoreCase("onSuccess")){				
			// data is read by position: a BaseItem at 0 and Strings at 1 and 2, or the casts throw
			// ClassCastException.
			PlaylistStore.save((BaseItem)data[0], (String)data[1], (String)data[2], fragment.categoryCallback);
		}
		else if(action.equalsIgnoreCase("onFailure")){
			if(fragment.dialog != null){
				fragment.dialog.showWithButton("Failure, Fetched file is not valid.", "OK");
				fragment.dialog.thirdButton.setOnClickListener(new InvalidFileClickListener(this));
			}
		}
	}
}
