/*
 * Lists items from a loader chosen by itemExtra, fills each row from a BaseItem, and starts
 * playback of a tapped item through playbackController. setupTier resets any earlier loader and
 * starts the new one with this object as its listener. setItemTag or useTag sets the one holder
 * field that setItemData writes into, so one of them must run for a row before its data is set.
 * onTierEvent stores the header title that onViewCreated later shows.
 */
package com.nornevan.jadooplus.dialog;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.nornevan.jadooplus.R;
import com.nornevan.jadooplus.cache3.CacheManager;
import com.nornevan.jadooplus.dialog2.PlaybackState;
import com.nornevan.jadooplus.paging.PagedListLoader;
import com.nornevan.jadooplus.paging.PlaylistLoader;
import com.nornevan.jadooplus.paging.SecondaryListLoader;
import com.nornevan.jadooplus.storage.FavoritesManager;
import com.nornevan.jadooplus.tier.model.BaseItem;
import com.squareup.picasso.Picasso;

/**
 * Tier list that picks its loader from itemExtra, binds rows through a single shared holder and
 * passes taps to tracker.playItem.
 */
public class Tier2Adapter extends BaseTierFragment {

	/**
	 * Common variables
	 */
	private TierViewHolder holder = null;
	/**
	 * Header text. It stays null until onTierEvent runs, and onViewCreated shows whatever it holds
	 * at that moment.
	 */
	private String title = null;

	public Tier2Adapter() {
		// Starts false; stateFlag is passed unchanged to playItem on every tap.
		stateFlag = false;
	}

	@Override
	protected void setupTier() {

		boolean status = false;

		// Make sure we can only have one instance
		if(loader != null) {
			// Any earlier loader is reset before it is replaced, so repeated setupTier calls leave
			// a single loader in this field.
			loader.reset();
			loader = null;
		}

		// Parser types: 26 for the Dailymotion playlist, 18 for the YouTube playlist, 15 otherwise.
		// Only the secondary loader gets status true.
		int pageLimit = 15;
		if(itemExtra.equalsIgnoreCase("dailymotionplaylist")) {
			loader = new PlaylistLoader(context);
			pageLimit = 26;
		}
		else if(itemExtra.equalsIgnoreCase("youtubeplaylist")) {
			loader = new PagedListLoader(context);
			pageLimit = 18;
		}
		else {
			loader = new SecondaryListLoader(context);
			status = true;
		}

		loader.setListener(this);
		loader.start(itemLink, itemCategory, itemTarget, pageLimit, itemPosition, items, status);
	}

	@Override
	public void setItemData(int i, View view) {
		// Full title
		holder.title.setText(((BaseItem)items.get(i)).getLink());
		// Metadata is read as whole seconds. A missing or non-numeric value leaves 0, so the row
		// shows Duration:0 m.
		float float1 = 0;
		try {
			float1 = Integer.parseInt(((BaseItem)items.get(i)).getMetadata());
		}
		catch (Exception e) {
		}
		try
		{
			// Duration
			int mins = (int)float1/60;
			// Integer division truncates. For example, a metadata value of 125 gives 2, which
			// shows as Duration:2 m.
			holder.detail.setText("Duration:"+mins+" m");
			// The text after the Views: label comes from the item's getThumbnail value.
			holder.subtitle.setText("Views:"+((BaseItem)items.get(i)).getThumbnail());
			
			// Thumbnail/icon
			Picasso.with(context).load(((BaseItem)items.get(i)).getPath()).placeholder(R.drawable.placeholder).error(R.drawable.placeholder).fit().into(holder.icon);
		}
		catch(Exception e)
		{
			// If anything in the block fails, both text lines are cleared so the row keeps no
			// stale text. The title and icon are left as they were.
			holder.detail.setText("");
			holder.subtitle.setText("");
			e.printStackTrace();
		}
	}

	@Override
	public void setItemTag(View view) {
		// A new holder is built for each fresh view and stored as its tag. useTag reads it back
		// from a view's tag.
		holder = new TierViewHolder();

		holder.title = (TextView) view.findViewById(R.id.tier2ItemLabel);
		holder.icon = (ImageView) view.findViewById(R.id.tier2ItemImage);
		holder.subtitle = (TextView) view.findViewById(R.id.singleTierItemViews);
		holder.detail = (TextView) view.findViewById(R.id.singleTierItemDuration);

		view.setTag(holder);

	}

	@Override
	public void onTierEvent(String title) {
		this.title = title;
	}

	@Override
	public void onReset(){
		if(PlaybackState.activity != null) {
			PlaybackState.activity.findViewById(R.id.no_content_msg).setVisibility(View.INVISIBLE);

		}
	}

	@Override
	public void onItemFavorited(int pos, View image) {
		((ImageView)image).setBackgroundResource(R.drawable.add_bookmark);

		// The item's title, category and link are read here, before removeItem(pos) is called.
		FavoritesManager.removeFavorite(context, ((BaseItem)items.get(pos)).getTitle(),
				((BaseItem)items.get(pos)).getCategory(),
				((BaseItem)items.get(pos)).getLink(),"");

		removeItem(pos);
	}

	@Override
	public void useTag(View view) {
		holder = (TierViewHolder) view.getTag();

	}

	@Override
	public void onEmpty() {
		// The no-content message is shown when items is null or empty and hidden otherwise.
		// Nothing happens while PlaybackState.activity is null.
		if(PlaybackState.activity != null) {
			if(items != null){
				if(items.size() != 0){
					PlaybackState.activity.findViewById(R.id.no_content_msg).setVisibility(View.INVISIBLE);
				}
				else{
					PlaybackState.activity.findViewById(R.id.no_content_msg).setVisibility(View.VISIBLE);
				}
			}
			else{
				PlaybackState.activity.findViewById(R.id.no_content_msg).setVisibility(View.VISIBLE);
			}

		}
	}

	@Override
	protected void onViewCreated(View view) {

		TextView headerTitle = (TextView) view.findViewById(R.id.singleTierTitleName);
		if (headerTitle != null) {
			headerTitle.setText(title);
		}
		else {
			// Without the header view, the back button is not wired either.
			return;
		}

		Button back = (Button) view.findViewById(R.id.singleTierBackButton);
		back.setOnClickListener(new DialogCloseListener(this));
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position,
			long id) {
		// playItem gets the inverse of active, the ready flag (stateFlag) and the full list, with this index.
		selectedIndex = position;
		if(((BaseItem)items.get(selectedIndex)).getCategory().equalsIgnoreCase("youtube")){
			// Both branches pass the same item, because selectedIndex was just set to position.
			// updateFlag ? false : true is simply the negation of updateFlag.
			playbackController.startPlayback(((BaseItem)items.get(position)), updateFlag ? false : true, stateFlag, CacheManager.appName, items,null,selectedIndex);
		}
		else{
			playbackController.startPlayback(((BaseItem)items.get(selectedIndex)), updateFlag ? false : true, stateFlag, CacheManager.appName, items,null,selectedIndex);
		}
	}
}
