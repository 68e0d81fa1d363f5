/*
 * Callback that receives the adapter position of a tapped channel image.
 */
package com.nornevan.jadooplus.player.UIController.controlbar.ChannelsList.listeners;

import android.view.View;

public interface ChannelClickListener
{
	public void onChannelSelected(int position);
}
