/*
 * Hides the soft keyboard for the search field's window when the field loses focus; gaining focus
 * does nothing.
 */
package com.nornevan.jadooplus.search;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.nornevan.jadooplus.dialog2.PlaybackState;

class FocusLossListener implements View.OnFocusChangeListener {

    final SearchController controller;

    FocusLossListener(SearchController controller) {

        this.controller = controller;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {

        if (!hasFocus) {

            // Uses the input method service of the shared PlaybackState activity, which must be
            // set before focus changes.
            InputMethodManager imm = (InputMethodManager) PlaybackState.activity.getSystemService(Context.INPUT_METHOD_SERVICE);

            imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
        }
    }

}
