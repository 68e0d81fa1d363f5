/*
 * Holds the label view of one search row and the position that was last bound to it.
 */
package com.nornevan.jadooplus.b.search;

import android.widget.TextView;

class ItemViewHolder2 {
	public TextView label;
	public int position = 0;
}
