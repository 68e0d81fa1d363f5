/*
 * Holds the channel image of one list row and reports taps on that image to a ChannelClickListener
 * as the row's adapter position.
 */
package com.nornevan.jadooplus.player.UIController.controlbar.ChannelsList.listeners;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.nornevan.jadooplus.R;

public class ChannelViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener
{
	public ImageView channelImage = null;
	public ChannelClickListener listener = null;

	public ChannelViewHolder(View itemView)
	{
		super(itemView);
		channelImage = (ImageView) itemView.findViewById(R.id.playerChannel);
		channelImage.setOnClickListener(this);
	}

	public void setListener(ChannelClickListener listener)
	{
		this.listener = listener;
	}

	@Override
	public void onClick(View v)
	{
		// setListener must be called before the image can be tapped, because the listener is used
		// here without a null check.
		listener.onChannelSelected(getAdapterPosition());
	}
}
