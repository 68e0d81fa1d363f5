/*
 * Toggles the URL suggestion dropdown of the add-by-URL panel, switching between the soft keyboard
 * and the list.
 */
package com.nornevan.jadooplus.b.search;

import android.view.View;

import com.nornevan.jadooplus.R;
import com.nornevan.jadooplus.dialog2.DeviceUtils;
import com.nornevan.jadooplus.cache.ThirdPartyUrlCache;

class DropdownToggleClickListener implements View.OnClickListener {

    final AddByUrlFragment fragment;

    DropdownToggleClickListener(AddByUrlFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // Suggestions are reloaded from ThirdPartyUrlCache on every click, including a close, so
        // the adapter count set below matches the latest cache.
        fragment.suggestions = ThirdPartyUrlCache.loadUrls();
        if (fragment.suggestionList.getVisibility() == View.VISIBLE) {
            DeviceUtils.showKeyboard(fragment.urlEdit);
            fragment.suggestionList.setVisibility(View.GONE);
            fragment.suggestionButton.setImageResource(R.drawable.em_nav_down);
        } else {
            DeviceUtils.hideKeyboard();
            fragment.suggestionButton.setImageResource(R.drawable.em_nav_up);
            // The item count is set before the list is shown and notified, so the adapter draws
            // exactly suggestions.size() rows.
            fragment.suggestionAdapter.setItemCount(fragment.suggestions.size());
            fragment.suggestionList.setVisibility(View.VISIBLE);
            fragment.suggestionAdapter.notifyDataSetChanged();
        }
    }
}
