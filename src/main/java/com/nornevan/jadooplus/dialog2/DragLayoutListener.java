package com.nornevan.jadooplus.dialog2;

import android.view.View;

/**
 * Takes the view's first laid-out position as the default and origin the helper returns to.
 */
class DragLayoutListener implements View.OnLayoutChangeListener {

	final DragTouchHelper helper;

	DragLayoutListener(DragTouchHelper helper) {
		this.helper = helper;
	}

	@Override
	public void onLayoutChange(View v, int left, int top, int right, int bottom,
			int oldLeft, int oldTop, int oldRight, int oldBottom) {
		if(helper.view != null && helper.defaultX == -1.0f) {
			helper.defaultX = helper.originX = helper.view.getX();
			helper.defaultY = helper.originY = helper.view.getY();
		}
	}

}
