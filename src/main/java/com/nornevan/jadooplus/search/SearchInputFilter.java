/*
 * Rejects any insertion that holds a character that is neither a letter, a digit nor a space
 * character: returning "" drops the whole inserted text, while null keeps it as typed. For
 * example, pasting "ab-c" inserts nothing because of the dash.
 */
package com.nornevan.jadooplus.search;

import android.text.InputFilter;
import android.text.Spanned;

class SearchInputFilter implements InputFilter {

    final SearchController controller;

    SearchInputFilter(SearchController controller) {

        this.controller = controller;
    }

    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {

        for (int i = start; i < end; i++) {

            if (!Character.isLetterOrDigit(source.charAt(i)) && !Character.isSpaceChar(source.charAt(i))) {

                return "";
            }
        }

        return null;
    }

}
