/*
 * Up-arrow handler: it moves the grid selection seven rows back and stops at the first item.
 * Example: position 4 gives 4-7=-3, which is below zero, so the selection becomes 0.
 */
package com.nornevan.jadooplus.b.search;

import android.view.View;

class PageUpClickListener implements View.OnClickListener {
	final SearchFragment fragment;

	PageUpClickListener(SearchFragment parent) {
		fragment = parent;
	}

	@Override
	public void onClick(View view) {
		if (fragment.selectedPosition - 7 >= 0) {
			fragment.gridView.setSelection(fragment.selectedPosition - 7);
			fragment.selectedPosition = fragment.selectedPosition - 7;
		}
		else {
			fragment.gridView.setSelection(0);
			fragment.selectedPosition = 0;
		}   
	}
}
