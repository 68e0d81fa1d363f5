/*
 * Holds the category label of one list row and turns taps on that label into an ItemClickListener
 * call with the row's current adapter position; the listener is optional and set after
 * construction.
 */
package com.nornevan.jadooplus.player.UIController.controlbar.ChannelsList.listeners;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.nornevan.jadooplus.R;

public class CategoryViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener
{
	public TextView categoryText = null;
	private ItemClickListener listener = null;

	public CategoryViewHolder(View itemView)
	{
		super(itemView);
		categoryText = (TextView) itemView.findViewById(R.id.categoryText);
		// Only the label is clickable, so taps elsewhere in the row are not reported.
		categoryText.setOnClickListener(this);
	}

	public void setListener(ItemClickListener listener)
	{
		this.listener = listener;
	}

	@Override
	public void onClick(View v)
	{
		if (listener != null)
		{
			listener.onItemClick(v, getAdapterPosition());
		}
	}
}
