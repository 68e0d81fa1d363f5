/*
 * Collapses the URL suggestion list when the URL field itself is clicked and restores the
 * down-arrow icon. Clicks on any other view, or clicks while the list is already hidden, change
 * nothing.
 */
package com.nornevan.jadooplus.b.search;

import android.view.View;

import com.nornevan.jadooplus.R;

class DropdownHideClickListener implements View.OnClickListener {

    final AddByUrlFragment fragment;

    DropdownHideClickListener(AddByUrlFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if ((fragment.urlEdit != null) && (v.getId() == fragment.urlEdit.getId())) {
            if (fragment.suggestionList.getVisibility() == View.VISIBLE) {
                fragment.suggestionList.setVisibility(View.GONE);
                fragment.suggestionButton.setImageResource(R.drawable.em_nav_down);
            }
        }
    }
}
