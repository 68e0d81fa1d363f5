/*
 * Consumes the keyboard's Next action on the search field so that it does nothing, and leaves
 * every other editor action to the default handling.
 */
package com.nornevan.jadooplus.search;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

class EditorActionListener implements TextView.OnEditorActionListener {

    final SearchController controller;

    EditorActionListener(SearchController controller) {

        this.controller = controller;
    }

    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

        if (actionId == EditorInfo.IME_ACTION_NEXT) {

            return true;
        }
        return false;
    }
}
