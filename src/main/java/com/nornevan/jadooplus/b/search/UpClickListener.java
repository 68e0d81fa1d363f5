package com.nornevan.jadooplus.b.search;

import android.view.View;

class UpClickListener implements View.OnClickListener {
    final RemoveItemsFragment fragment;

    UpClickListener(RemoveItemsFragment instance) {
        fragment = instance;
    }

    // Moves the selection four rows up, or to the first row when close to the top.
    @Override
    public void onClick(View view) {
        // Jumps only if at least 3 rows lie above the target, e.g. from 7 to 3. From 6 it goes to
        // 0.
        if ((fragment.selectedPosition - 4)-3 >= 0) {
            fragment.gridView.setSelection(fragment.selectedPosition - 4);
            fragment.selectedPosition = fragment.selectedPosition - 4;
        } else {
            fragment.gridView.setSelection(0);
            fragment.selectedPosition = 0;
        }
    }
}
