/*
 * Reacts to a tap on a search result, using busy as a guard. Taps are ignored while busy is set,
 * and it is set before anything else so that repeated taps do nothing.
 */
package com.nornevan.jadooplus.b.search;

import android.view.View;
import android.widget.AdapterView;

import com.nornevan.jadooplus.R;
import com.nornevan.jadooplus.dialog2.NetworkReceiver;
import com.nornevan.jadooplus.tier.model.BaseItem;

class ItemClickListener implements AdapterView.OnItemClickListener {
	final SearchFragment fragment;

	ItemClickListener(SearchFragment parent) {
		fragment = parent;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if(!fragment.busy){
			fragment.busy = true;
			BaseItem item = (BaseItem)fragment.items.get(position);
			// When there is no network the add is not offered; the connection-lost message is
			// shown instead.
			if(NetworkReceiver.networkAvailable){
				fragment.confirmAddItem(item);
			}
			else{
				if(fragment.dialog != null){
					fragment.dialog.showWithButton(fragment.context.getString(R.string.connection_lost_message), "OK");
					fragment.busy = false;
				}
			}
		}
	}
}
