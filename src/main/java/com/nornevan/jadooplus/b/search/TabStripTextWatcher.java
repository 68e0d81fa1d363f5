package com.nornevan.jadooplus.b.search;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Undoes edits whose only effect is adding tab characters.
 */
class TabStripTextWatcher implements TextWatcher {

    final AddByUrlFragment fragment;

    String previousText;

    TabStripTextWatcher(AddByUrlFragment fragment) {
        this.fragment = fragment;
        previousText = "";
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        previousText = s.toString();
    }

    @Override
    public void afterTextChanged(Editable s) {
        // An edit that only added tab characters is reverted to the previous text
        String string = s.toString().replaceAll("\t", "");
        // The check is case-sensitive, so an edit that only changes letter case is kept.
        if (string.equals(previousText)) {
            // The listener is detached during setText so the reset does not call afterTextChanged
            // again.
            fragment.urlEdit.removeTextChangedListener(this);
            fragment.urlEdit.setText(previousText);
            // Puts the caret after the restored text.
            fragment.urlEdit.setSelection(previousText.length());
            fragment.urlEdit.addTextChangedListener(this);
        }
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }
}
