/*
 * Row views for the category grid, filled by createViewHolder and stored as the row's tag.
 */
package com.nornevan.jadooplus.b.search;

import android.widget.ImageView;
import android.widget.TextView;

class MainPageItemHolder {
    public int position = 0;
    public ImageView thumbnail;
    public TextView titleLabel;
    public TextView badgeLabel;
}
