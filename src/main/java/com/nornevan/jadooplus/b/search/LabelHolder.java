/*
 * View holder caching a list row's label and the position it shows.
 */
package com.nornevan.jadooplus.b.search;

import android.widget.TextView;

class LabelHolder {
    public int position = 0;
    public TextView label;
}
