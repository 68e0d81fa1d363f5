/*
 * Holds one row's title view for Tier3Fragment and forwards taps on that view to the fragment.
 */
package com.nornevan.jadooplus.dialog;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.nornevan.jadooplus.R;

class Tier3ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{

    /**
     * Common variables
     */
    protected TextView title = null;
    private final Tier3Fragment owner;

    public Tier3ViewHolder(Tier3Fragment fragment, View view) {
        super(view);
        owner = fragment;
        title = (TextView) view.findViewById(R.id.tier3Item);
	    title.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // pendingIndex must be set before owner.onClick, because onClick compares it with the
        // current selection.
        owner.pendingIndex = getAdapterPosition();
        owner.onClick(view);
    }
}
