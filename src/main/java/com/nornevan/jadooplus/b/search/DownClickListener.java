package com.nornevan.jadooplus.b.search;

import android.view.View;

class DownClickListener implements View.OnClickListener {
    final RemoveItemsFragment fragment;

    DownClickListener(RemoveItemsFragment instance) {
        fragment = instance;
    }

    // Moves the selection four rows down, or to the last row when close to the end.
    @Override
    public void onClick(View view) {
        // With 20 items (last index 19), 11 jumps to 15, but 12 goes to 19. items must be non-null
        // here.
        if ((fragment.selectedPosition + 4)+3 < (fragment.items.size() - 1)) {
            fragment.gridView.setSelection(fragment.selectedPosition + 4);
            fragment.selectedPosition = fragment.selectedPosition + 4;
        } else {
            fragment.gridView.setSelection(fragment.items.size() - 1);
            fragment.selectedPosition = fragment.items.size() - 1;
        }
    }
}
