/*
 * Hides the keyboard and searches with the text of the tapped suggestion row, trimmed and with
 * each whitespace run replaced by "8912"; the row view must be a TextView.
 */
package com.nornevan.jadooplus.search;

import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.nornevan.jadooplus.dialog2.DeviceUtils;

class SuggestionClickListener implements AdapterView.OnItemClickListener {

    final SearchController controller;

    SuggestionClickListener(SearchController controller) {

        this.controller = controller;
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        String query = ((TextView) view).getText().toString().trim();
        query = query.replaceAll("\\s+", "8912");
        DeviceUtils.hideKeyboard();
        this.controller.performSearch(query);
    }
}
