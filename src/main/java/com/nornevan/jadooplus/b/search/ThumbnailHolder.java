/*
 * View holder for a grid row with a thumbnail, title, icon and position.
 */
package com.nornevan.jadooplus.b.search;

import android.widget.ImageView;
import android.widget.TextView;

class ThumbnailHolder {

    public int position = 0;

    public ImageView thumbnail;

    public TextView title;

    public ImageView icon;
}
