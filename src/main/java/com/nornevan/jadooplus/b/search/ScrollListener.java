package com.nornevan.jadooplus.b.search;

import android.widget.AbsListView;

import com.nornevan.jadooplus.dialog2.DeviceUtils;

/**
 * Keeps the up and down arrows in step with the grid while it scrolls. Below SDK 14 nothing
 * happens, because updateArrowVisibility relies on canScrollVertically; changes of scroll state
 * are ignored.
 */
class ScrollListener implements AbsListView.OnScrollListener {
	final SearchFragment fragment;

	ScrollListener(SearchFragment parent) {
		fragment = parent;
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		if (DeviceUtils.getSdkVersion() >= 14) {
			fragment.updateArrowVisibility();
		}
	}     
	
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		
	}			
}
