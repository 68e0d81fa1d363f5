/*
 * Touch handler for the URL field: on finger up it focuses the field, opens the keyboard and
 * collapses any open suggestion list.
 */
package com.nornevan.jadooplus.b.search;

import android.view.MotionEvent;
import android.view.View;

import com.nornevan.jadooplus.R;
import com.nornevan.jadooplus.dialog2.DeviceUtils;

class DropdownTouchListener implements View.OnTouchListener {

    final AddByUrlFragment fragment;

    DropdownTouchListener(AddByUrlFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            if ((fragment.urlEdit != null) && (v.getId() == fragment.urlEdit.getId())) {
                fragment.urlEdit.requestFocus();
                DeviceUtils.showKeyboard(fragment.urlEdit);
                if (fragment.suggestionList.getVisibility() == View.VISIBLE) {
                    fragment.suggestionList.setVisibility(View.GONE);
                    fragment.suggestionButton.setImageResource(R.drawable.em_nav_down);
                }
                // Places the cursor after existing text, for example at 12 when the field holds 12
                // characters, or at 0 when the field is empty.
                if (!fragment.urlEdit.getText().toString().isEmpty()) {
                    fragment.urlEdit.setSelection(fragment.urlEdit.getText().length());
                } else {
                    fragment.urlEdit.setSelection(0);
                }
                fragment.urlEdit.setText(fragment.urlEdit.getText());
            }
        }
        // Returning false leaves the touch unconsumed, so the EditText still runs its own click
        // and cursor handling.
        return false;
    }
}
