/*
 * Copies the tapped suggestion into the URL field, puts the cursor after its last character,
 * collapses the list and resets the arrow icon.
 */
package com.nornevan.jadooplus.b.search;

import android.view.View;
import android.widget.AdapterView;

import com.nornevan.jadooplus.R;

class SuggestionItemClickListener implements AdapterView.OnItemClickListener {
    final AddByUrlFragment parent;

    SuggestionItemClickListener(AddByUrlFragment parent) {
        this.parent = parent;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
        parent.selectedSuggestion = position;
        parent.urlEdit.setText((CharSequence) parent.suggestions.get(parent.selectedSuggestion));
        if (!parent.urlEdit.getText().toString().isEmpty()) {
            // The caret is placed at the end only for non-empty text.
            parent.urlEdit.setSelection(parent.urlEdit.getText().length());
        }

        parent.suggestionButton.setImageResource(R.drawable.em_nav_down);
        parent.suggestionList.setVisibility(View.GONE);
    }
}
