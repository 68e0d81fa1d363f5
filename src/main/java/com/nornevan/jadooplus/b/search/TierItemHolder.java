/*
 * Row view references stored in the row's tag by `TierFragment.createHolder` and read back by
 * `bindHolder` and `updateBookmarkState`.
 */
package com.nornevan.jadooplus.b.search;

import android.widget.ImageView;
import android.widget.TextView;

class TierItemHolder {
    public TextView titleLabel;
    public ImageView thumbnail;
    public ImageView bookmarkButton;

    public int position = 0;
}
