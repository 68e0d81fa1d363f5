/*
 * Handles a tap in BrowseFragment's list. It records the position as selectedIndex and, when
 * online, reports "Item Clicked" and starts playback, but only for items whose category matches
 * one of the two names checked below, ignoring case. Other categories get no playback here. When
 * offline, the connection-lost dialog appears, although selectedIndex has already changed.
 */
package com.nornevan.jadooplus.b.search;

import android.view.View;
import android.widget.AdapterView;

import com.nornevan.jadooplus.R;
import com.nornevan.jadooplus.cache3.CacheManager;
import com.nornevan.jadooplus.dialog2.AppDialog;
import com.nornevan.jadooplus.dialog2.NetworkReceiver;
import com.nornevan.jadooplus.tier.model.BaseItem;

import java.util.ArrayList;

class TierItemClickListener implements AdapterView.OnItemClickListener {

	final BrowseFragment fragment;

	TierItemClickListener(BrowseFragment parent) {
		fragment = parent;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		fragment.selectedIndex = position;
		if(NetworkReceiver.networkAvailable){
			BaseItem item = (BaseItem)fragment.items.get(position);
			if(fragment.callback != null)
				fragment.callback.onEvent("Item Clicked");
			if(item.getCategory().equalsIgnoreCase("youtube") || item.getCategory().equalsIgnoreCase("dailyMotion"))
				fragment.loader.startPlayback(item, true, false, CacheManager.appName, new ArrayList(fragment.items), fragment.categoryName, position, new int[] {position, fragment.items.size()});
		}
		else{
			AppDialog.getInstance(fragment.context).showWithButton(fragment.context.getString(R.string.connection_lost_message), "OK");
		}
	}
}
