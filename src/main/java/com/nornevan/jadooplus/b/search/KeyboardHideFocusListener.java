/*
 * Hides the soft keyboard when the URL field loses focus.
 */
package com.nornevan.jadooplus.b.search;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.nornevan.jadooplus.dialog2.PlaybackState;

class KeyboardHideFocusListener implements View.OnFocusChangeListener {
    final AddByUrlFragment fragment;

    KeyboardHideFocusListener(AddByUrlFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onFocusChange(View view, boolean focus) {
        // Hide the keyboard when focus is lost
        if (!focus) {
            // The input service comes from the static `PlaybackState.activity`, not from the
            // view's context. The losing view's window token picks the window, and flag 0 requests
            // no special hide behavior.
            InputMethodManager imm = (InputMethodManager) PlaybackState.activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
        }
    }
}
