package com.nornevan.jadooplus.dialog;

import android.graphics.Color;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

class SelectedItemHelper {
    /**
     * Parent
     */
    final ControlBarFragment fragment;
    /**
     * Selected Item Or selected View Object
     */
    private RelativeLayout container;
    /**
     * Title View Object To Apply Selector
     */
    private TextView titleView;

    SelectedItemHelper(ControlBarFragment controlBarFragment) {
        this.fragment = controlBarFragment;
        container = null;
        titleView = null;
    }

    /**
     * @return Title Of Item
     */
    public String getTitle() {
        return titleView.getText().toString();
    }

    /**
     * Bind Values To Widgets
     */
    public void bind(View view) {
        container = (RelativeLayout) view;
        // The title must be the container's second child; another child order breaks this cast.
        titleView = (TextView) container.getChildAt(1);
    }

    /**
     * Return Selected Index read from the view's tag, 1 when there is no view
     *
     * @return Selected Index
     */
    public int getTierIndex(View view) {
        int tierIndex;
        if (view != null) {
            // The tag must be a String holding an integer, or parsing throws.
            tierIndex = Integer.parseInt((String) view.getTag());
        } else {
            tierIndex = 1;
        }
        return tierIndex;
    }

    /**
     * Set Selector
     */
    public void select() {
        // bind() must run first; container and titleView stay null until then.
        container.setSelected(true);
        titleView.setTextColor(Color.parseColor("#eb2126"));
    }

    /**
     * Reset Selector Old Item
     */
    public void deselect() {
        // Safe before any bind; with nothing bound there is nothing to reset.
        if (container != null) {
            container.setSelected(false);
            titleView.setTextColor(Color.parseColor("#FFFFFF"));
        }
    }
}
