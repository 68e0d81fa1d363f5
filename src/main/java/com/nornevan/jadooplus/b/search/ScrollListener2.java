/*
 * Keeps the fragment's up and down arrows matched to the grid's scroll position by calling
 * updateArrows on every scroll callback, but only on SDK 14 or later; scroll state changes are
 * ignored.
 */
package com.nornevan.jadooplus.b.search;

import android.widget.AbsListView;

import com.nornevan.jadooplus.dialog2.DeviceUtils;

class ScrollListener2 implements AbsListView.OnScrollListener {
    final RemoveItemsFragment fragment;

    ScrollListener2(RemoveItemsFragment instance) {
        fragment = instance;
    }
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (DeviceUtils.getSdkVersion() >= 14) {
            fragment.updateArrows();
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }
}
