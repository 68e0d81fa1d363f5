/*
 * Holds a list row's label view, stored as that row's tag.
 */
package com.nornevan.jadooplus.tier2;

import android.widget.TextView;

class ItemHolder
{
    public TextView label;
}
