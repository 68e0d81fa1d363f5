/*
 * Routes the adapter's status calls, keyed by strings, to the fragment's view-holder methods.
 * "setTag" creates a holder, "useTag" reuses the one stored on a recycled view, and "setData"
 * fills it. setData passes the position first and the view second, the reverse of setTag.
 */
package com.nornevan.jadooplus.b.search;

import android.view.View;

import com.nornevan.jadooplus.b.listener.StatusListener;

class ItemViewBinder implements StatusListener {
	final SearchFragment fragment;

	ItemViewBinder(SearchFragment parent) {
		fragment = parent;
	}

	@Override
	public void onStatus(String action, Object... data) {
		if(action.equalsIgnoreCase("setTag"))
			fragment.createViewHolder((View)data[0], (Integer)data[1]);
		else if(action.equalsIgnoreCase("useTag"))
			fragment.restoreViewHolder((View)data[0]);
		else if(action.equalsIgnoreCase("setData"))
			fragment.bindItem((Integer)data[0], (View)data[1]);
	}
}
