/*
 * Plain holder for one row's icon and its title, subtitle and detail text views.
 */
package com.nornevan.jadooplus.dialog;

import android.widget.ImageView;
import android.widget.TextView;

class TierViewHolder {

    public ImageView icon;
    public TextView title;
    public TextView subtitle;
    public TextView detail;

    TierViewHolder() {
    }
}
