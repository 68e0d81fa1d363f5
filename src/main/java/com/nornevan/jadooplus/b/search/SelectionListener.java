/*
 * Records the grid's selected item in the fragment's selectedPosition, which the page arrows step
 * from, and refreshes the arrows on SDK 14 and above. When nothing is selected the last position
 * is kept.
 */
package com.nornevan.jadooplus.b.search;

import android.view.View;
import android.widget.AdapterView;

import com.nornevan.jadooplus.dialog2.DeviceUtils;

class SelectionListener implements AdapterView.OnItemSelectedListener {
	final SearchFragment fragment;

	SelectionListener(SearchFragment parent) {
		fragment = parent;
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		fragment.selectedPosition = position;     
		if (DeviceUtils.getSdkVersion() >= 14) 
			fragment.updateArrowVisibility();
	}
	
	@Override
	public void onNothingSelected(AdapterView<?> parent) {

	}
}
