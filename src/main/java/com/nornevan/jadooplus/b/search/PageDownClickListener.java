/*
 * Down-arrow handler: it moves the grid selection seven rows forward and stops at the last item.
 * Example: position 3 with 8 items gives 10, which is not below 7, so the selection becomes 7.
 */
package com.nornevan.jadooplus.b.search;

import android.view.View;

class PageDownClickListener implements View.OnClickListener {
	final SearchFragment fragment;

	PageDownClickListener(SearchFragment parent) {
		fragment = parent;
	}

	@Override
	public void onClick(View view) {     
		if (fragment.selectedPosition + 7 < fragment.items.size() - 1) {
			fragment.gridView.setSelection(fragment.selectedPosition + 7);
			fragment.selectedPosition = fragment.selectedPosition + 7;
		}
		else {
			fragment.gridView.setSelection(fragment.items.size() - 1);
			fragment.selectedPosition = fragment.items.size() - 1;
		}   
	}
}
