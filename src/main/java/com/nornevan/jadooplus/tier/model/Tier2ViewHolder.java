/*
 * Binds one tier-2 list row's label, image and bookmark views and routes taps on the image or
 * bookmark to a ViewListener, together with the row's key and adapter position. The adapter sets
 * the handler and key before the row can be tapped.
 */
package com.nornevan.jadooplus.tier.model;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nornevan.jadooplus.R;
import com.nornevan.jadooplus.listeners.ViewListener;

public class Tier2ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

	public TextView labelView;
	public ImageView imageView, bookmarkView;
	private ViewListener clickHandler;

	private String currentKey = null;

	public Tier2ViewHolder(View view) {
		super(view);




			this.clickHandler = null;
			this.labelView = null;
			this.imageView = null;
			this.bookmarkView = null;

			// The layout must contain tier2ItemLabel, tier2Itemimage and tier2bookmarkImage; if
			// findViewById finds none, the following setOnClickListener call throws.
			this.labelView = (TextView) view.findViewById(R.id.tier2ItemLabel);
			this.labelView.setOnClickListener(this);

			this.imageView = (ImageView) view.findViewById(R.id.tier2Itemimage);
			this.imageView.setOnClickListener(this);

			this.bookmarkView = (ImageView) view
					.findViewById(R.id.tier2bookmarkImage);
			// Every new holder starts with the bookmark drawn as on, whatever the bound item's
			// state.
			this.bookmarkView.setImageResource(R.drawable.bookmark_on);
			this.bookmarkView.setOnClickListener(this);


	}

	public void setClickHandler(ViewListener clickHandler) {
		this.clickHandler = clickHandler;
	}

	/**
	 * The key passed to the listener on click; it stays null until this is called.
	 */
	public void setCurrentKey(String currentKey) {
		this.currentKey = currentKey;
	}

	@Override
	public void onClick(View view) {


			// Label taps also arrive here but match neither id, so only the image and bookmark
			// reach the listener. getAdapterPosition can be RecyclerView.NO_POSITION (-1) if the
			// row has been removed but not yet relaid out.
			if (((view.getId() == R.id.tier2Itemimage) || (view.getId() == R.id.tier2bookmarkImage))) {
				this.clickHandler.onViewEvent(this.currentKey, view,
				getAdapterPosition());
			}


	}

}
