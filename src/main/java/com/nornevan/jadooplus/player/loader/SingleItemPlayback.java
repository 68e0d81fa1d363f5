/*
 * Wraps the stored source into one ListTrack, with urls as its items, title as its label and
 * position as its index, and hands a one-element list holding it to the listener with event code
 * 88 as soon as prepare runs. Nothing is fetched, and release clears both lists so the next
 * prepare rebuilds from the source fields.
 */
package com.nornevan.jadooplus.player.loader;

import android.content.Context;

import com.nornevan.jadooplus.dialog2.Logger;
import com.nornevan.jadooplus.dialog2.PlaybackAction;
import com.nornevan.jadooplus.player.track.ListTrack;
import com.nornevan.jadooplus.player.track.TrackInfo;

import java.util.ArrayList;

public class SingleItemPlayback extends PlaybackItem
{
	private ArrayList playableItems = null;
	private TrackInfo playable;
	
	public SingleItemPlayback(Context context)
	{
		super(context);
	}
	
	private void buildPlayable()
	{
		playable = new ListTrack();
		
		// With only an id, the id itself becomes the sole item; urls stays set afterwards, so a
		// later call reuses that list.
		if(id != null && urls == null)
		{
			urls = new ArrayList();
			urls.add(id);
		}
		
		playable.setItems(urls);
		playable.setLabel(title);
		playable.setIndex(position);
		
		if(playableItems != null)
		{
			playableItems.clear();
			playableItems = null;
		}
		playableItems = new ArrayList();
		playableItems.add(playable);
		
		if(Logger.enabled && Logger.mode == PlaybackAction.PLAY_BACK)
			Logger.log(getClass().getSimpleName(), "Playable Item is Ready.");
		
		// The listener is not null-checked here, so setListener must be called before prepare.
		listener.onEvent(88, playableItems);
	}
	
	@Override
	public void prepare()
	{
		buildPlayable();
	}
	
	@Override
	public void release()
	{
		if(Logger.enabled && Logger.mode == PlaybackAction.PLAY_BACK)
			Logger.log(getClass().getSimpleName(), "Destroyed");
		playable = null;
		position = 0;
		
		if(urls != null)
		{
			urls.clear();
			urls = null;
		}
		
		if(playableItems != null)
		{
			playableItems.clear();
			playableItems = null;
		}
	}
}
