package com.nornevan.jadooplus.dialog;

import android.widget.ImageView;
import android.widget.TextView;

/***
 * Holder class that binds items to views.
 * 
 */
class ThumbnailViewHolder {

	/**
	 * Common variables
	 */
	public ImageView thumbnail;
	/**
	 * Every field starts null. Nothing in this class assigns them.
	 */
	public ImageView bookmarkIcon;
	public TextView viewCount;
	
}
