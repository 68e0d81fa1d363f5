/*
 * Row holder holding one label and the row's adapter position.
 */
package com.nornevan.jadooplus.b.search;

import android.widget.TextView;

class TierOneViewHolder {
    public TextView label;
    public int position = 0;
}
