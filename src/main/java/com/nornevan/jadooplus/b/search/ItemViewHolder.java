/*
 * Caches a row's label and icon views together with its item index, which starts at 0.
 */
package com.nornevan.jadooplus.b.search;

import android.widget.ImageView;
import android.widget.TextView;

class ItemViewHolder {
    public TextView label;
    public ImageView icon;

    public int index = 0;
}
