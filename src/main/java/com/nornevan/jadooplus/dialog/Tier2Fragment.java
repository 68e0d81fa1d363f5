/*
 * Drives the second-level thumbnail list. setupTier picks a loader from itemExtra, each row shows
 * a label, thumbnail and bookmark icon, and an item click either shows a dialog for labeled items
 * or starts playback. Favorites are read and changed through FavoritesManager under a tag:
 * categoryName when CacheManager.appName is "Favorites", and appName otherwise; categoryName comes
 * from onTierTag. Favorite changes are announced to sessionListener as "UpdateFavorites", and the
 * activity's no-content message is shown or hidden by onEmpty and onReset.
 */
package com.nornevan.jadooplus.dialog;

import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.nornevan.jadooplus.R;
import com.nornevan.jadooplus.cache3.CacheManager;
import com.nornevan.jadooplus.dialog2.AppDialog;
import com.nornevan.jadooplus.dialog2.PlaybackState;
import com.nornevan.jadooplus.paging.PagedListLoader;
import com.nornevan.jadooplus.paging.PlaylistLoader;
import com.nornevan.jadooplus.paging.SecondaryListLoader;
import com.nornevan.jadooplus.storage.FavoritesManager;
import com.nornevan.jadooplus.tier.model.BaseItem;
import com.squareup.picasso.Picasso;

public class Tier2Fragment extends BaseTierFragment {
   /**
    * Shared holder that setItemTag and useTag set for a row before setItemData writes through it;
    * onTierData replaces it with the tag of the row it updates.
    */
   private ThumbnailViewHolder holder = null;
   /**
    * Header text set by onTierEvent and read only in onViewCreated, so a later onTierEvent does
    * not change a header already shown.
    */
   private String title;

   public Tier2Fragment() {
      // stateFlag is passed to startPlayback for items outside the youtube category.
      this.stateFlag = true;
   }

   @Override
   protected void setupTier() {
      boolean scrollTop = false;
      // The previous loader is reset and dropped before a new one is made, so each setup starts
      // from a fresh loader.
      if(this.loader != null) {
         this.loader.reset();
         this.loader = null;
      }

      int view;
      // itemExtra is compared ignoring case. Any other value uses SecondaryListLoader, the only
      // loader started with scrollTop true.
      if(this.itemExtra.equalsIgnoreCase("dailymotionplaylist")) {
         this.loader = new PlaylistLoader(this.context);
         view = 26;
      } else if(this.itemExtra.equalsIgnoreCase("youtubeplaylist")) {
         this.loader = new PagedListLoader(this.context);
         view = 18;
      } else {
         this.loader = new SecondaryListLoader(this.context);
         view = 15;
         scrollTop = true;
      }

      this.loader.setListener(this);
      this.loader.start(this.itemLink, this.itemCategory, this.itemTarget, view, this.itemPosition, this.items, scrollTop);
   }

   @Override
   public void setItemData(int position, View view) {
      this.holder.viewCount.setText(((BaseItem)this.items.get(position)).getLink());
      // Stores the row position on the bookmark icon, whose clicks go to this fragment (see
      // setItemTag).
      this.holder.bookmarkIcon.setTag(Integer.valueOf(position));
      BaseItem item = (BaseItem)this.items.get(position);
      String tag;
      if(CacheManager.appName.equalsIgnoreCase("Favorites")) {
         tag = this.categoryName;
      } else {
         tag = CacheManager.appName;
      }

      // The icon shows the current favorite state: bookmark_on when the item is saved,
      // add_bookmark otherwise.
      if(FavoritesManager.isFavorite(item.getTitle(), item.getCategory(), item.getLink(), tag)) {
         this.holder.bookmarkIcon.setBackgroundResource(R.drawable.bookmark_on);
      } else {
         this.holder.bookmarkIcon.setBackgroundResource(R.drawable.add_bookmark);
      }

      // Clears any background a reused image view still carries before Picasso shows the
      // placeholder and loads the item's path, scaled to fit the view.
      this.holder.thumbnail.setBackgroundResource(0);

      try {
         Picasso.with(this.context)
                 .load(((BaseItem)this.items.get(position)).getPath())
                 .placeholder(R.drawable.placeholder)
                 .error(R.drawable.placeholder)
                 .fit()
                 .into(this.holder.thumbnail);
      } catch (Exception e) {
         // Only an exception thrown while the request is set up lands here and is printed; a
         // failed load shows the placeholder instead.
         e.printStackTrace();
      }

   }

   @Override
   public void setItemTag(View view) {
      this.holder = new ThumbnailViewHolder();
      this.holder.viewCount = (TextView)view.findViewById(R.id.tier2ItemLabel);
      this.holder.thumbnail = (ImageView)view.findViewById(R.id.tier2Itemimage);
      this.holder.bookmarkIcon = (ImageView)view.findViewById(R.id.tier2bookmarkImage);
      this.holder.bookmarkIcon.setOnClickListener(this);
      view.setTag(this.holder);
   }

   @Override
   public void onTierEvent(String title) {
      this.title = title;
   }

   @Override
   public void onTierData(String title, String category, String path) {
      // Finds the visible row for title. With no such row only an error is logged, and that row's
      // icon is set later by setItemData when it is bound.
      View view = this.getItemView(this.findItemIndex(title));
      if(view != null) {
         this.holder = (ThumbnailViewHolder)view.getTag();
         // Here the third isFavorite argument is null and path goes fourth, whereas setItemData
         // passes the link and the tag.
         if(FavoritesManager.isFavorite(title, category, (String)null, path)) {
            this.holder.bookmarkIcon.setBackgroundResource(R.drawable.bookmark_on);
         } else {
            this.holder.bookmarkIcon.setBackgroundResource(R.drawable.add_bookmark);
         }
      } else {
         Log.e("TierFragment", "Unable to locate View for Item " + title + ", " + this.findItemIndex(title) + " Position in adapter ");
      }

   }

   @Override
   public void onReset() {
      // Hides the no-content message; this is skipped when no activity is set.
      if(PlaybackState.activity != null) {
         PlaybackState.activity.findViewById(R.id.no_content_msg).setVisibility(View.INVISIBLE);
      }

   }

   @Override
   public void onItemFavorited(int index, View view) {
      // This handler removes the item from favorites and shows add_bookmark, while
      // onItemUnfavorited adds it and shows bookmark_on, so the icon reflects the state after the
      // change.
      view.setBackgroundResource(R.drawable.add_bookmark);
      String category;
      if(CacheManager.appName.equalsIgnoreCase("Favorites")) {
         category = this.categoryName;
      } else {
         category = CacheManager.appName;
      }

      FavoritesManager.removeFavorite(this.context, ((BaseItem)this.items.get(index)).getTitle(), ((BaseItem)this.items.get(index)).getCategory(), ((BaseItem)this.items.get(index)).getLink(), category);
      // sessionListener is optional; with none set, the change is saved but not announced.
      if(this.sessionListener != null) {
         this.sessionListener.onData("UpdateFavorites", new Object[]{null});
      }

   }

   @Override
   public void useTag(View view) {
      this.holder = (ThumbnailViewHolder)view.getTag();
   }

   @Override
   public void onEmpty() {
      // The message is shown when items is null or empty and hidden otherwise; nothing happens
      // without an activity.
      if(PlaybackState.activity != null) {
         if(this.items != null) {
            if(this.items.size() != 0) {
               PlaybackState.activity.findViewById(R.id.no_content_msg).setVisibility(View.INVISIBLE);
            } else {
               PlaybackState.activity.findViewById(R.id.no_content_msg).setVisibility(View.VISIBLE);
            }
         } else {
            PlaybackState.activity.findViewById(R.id.no_content_msg).setVisibility(View.VISIBLE);
         }
      }

   }

   @Override
   public void onItemUnfavorited(int selectedIndex, View view) {
      view.setBackgroundResource(R.drawable.bookmark_on);
      BaseItem item = (BaseItem)this.items.get(selectedIndex);
      org.b.JSONObject mediaContent;
      // The stored JSON is built from every item field, plus the tag and the current time in
      // milliseconds, and is saved under the same tag that setItemData uses for lookups. The two
      // branches differ only in that tag.
      if(CacheManager.appName.equalsIgnoreCase("Favorites")) {
         mediaContent = FavoritesManager.buildMediaJson(item.getLink(), item.getDisplayName(), item.getCategory(), item.getGroup(), item.getTitle(), item.getSummary(), item.getPath(), item.getSubtitleText(), item.getExtraInfo(), item.getDescription(), item.getAuthor(), item.getVersion(), item.getSource(), this.categoryName, item.getType(), System.currentTimeMillis(), item.getGenre(), item.getSortKey(), item.getAltTitle(), item.getTag(), item.getLabelOne(), item.getLabelTwo(), item.getLabelThree(), item.getLabelFour());
         FavoritesManager.addFavorite(this.context, item.getTitle(), item.getCategory(), mediaContent, item, this.categoryName);
      } else {
         mediaContent = FavoritesManager.buildMediaJson(item.getLink(), item.getDisplayName(), item.getCategory(), item.getGroup(), item.getTitle(), item.getSummary(), item.getPath(), item.getSubtitleText(), item.getExtraInfo(), item.getDescription(), item.getAuthor(), item.getVersion(), item.getSource(), CacheManager.appName, item.getType(), System.currentTimeMillis(), item.getGenre(), item.getSortKey(), item.getAltTitle(), item.getTag(), item.getLabelOne(), item.getLabelTwo(), item.getLabelThree(), item.getLabelFour());
         FavoritesManager.addFavorite(this.context, item.getTitle(), item.getCategory(), mediaContent, item, CacheManager.appName);
      }

      if(this.sessionListener != null) {
         this.sessionListener.onData("UpdateFavorites", new Object[]{null});
      }

   }

   @Override
   protected void onViewCreated(View view) {
      TextView tierName = (TextView)view.findViewById(R.id.singleTierTitleName);
      // Only layouts that contain the title view get the header and back button, and the back
      // button is then expected to be present too.
      if(tierName != null) {
         tierName.setText(this.title);
         View itemView = view.findViewById(R.id.singleTierBackButton);
         itemView.setOnClickListener(new DialogCloseListener3(this));
      }

   }

   @Override
   public void onTierTag(String tag) {
      this.categoryName = tag;
   }

   @Override
   public void onItemClick(AdapterView parent, View view, int position, long arg3) {
      this.contentView.performClick();
      this.selectedIndex = position;
      // itemTag changes only for a non-empty version; otherwise it keeps the previous item's
      // value, and that value is what playback receives.
      if(((BaseItem)this.items.get(this.selectedIndex)).getVersion() != null && !((BaseItem)this.items.get(this.selectedIndex)).getVersion().equalsIgnoreCase("")) {
         this.itemTag = ((BaseItem)this.items.get(this.selectedIndex)).getVersion();
      }

      // Labeled items never start playback here. When labelOne equals "blocking" (case-sensitive),
      // a one-button dialog shows labelTwo and labelThree. Otherwise a two-button dialog also uses
      // labelFour, and its first button gets a TierClickListener for this position.
      if(((BaseItem)this.items.get(this.selectedIndex)).isLabeled()) {
         final AppDialog dialog = new AppDialog(PlaybackState.activity);
         if(((BaseItem)this.items.get(this.selectedIndex)).getLabelOne().equals("blocking")) {
            dialog.showWithButton(((BaseItem)this.items.get(this.selectedIndex)).getLabelTwo(), ((BaseItem)this.items.get(this.selectedIndex)).getLabelThree());
         } else {
            dialog.showWithTwoButtons(((BaseItem)this.items.get(this.selectedIndex)).getLabelTwo(), ((BaseItem)this.items.get(this.selectedIndex)).getLabelThree(), ((BaseItem)this.items.get(this.selectedIndex)).getLabelFour());
            dialog.firstButton.setOnClickListener(new TierClickListener(this, dialog, position));
         }
      } else if(((BaseItem)this.items.get(this.selectedIndex)).getCategory().equalsIgnoreCase("youtube")) {
         this.playbackController.startPlayback((BaseItem)this.items.get(position), !this.updateFlag, false, CacheManager.appName, this.items, this.itemTag, this.selectedIndex, new int[0]);
      } else {
         this.playbackController.startPlayback((BaseItem)this.items.get(this.selectedIndex), !this.updateFlag, this.stateFlag, CacheManager.appName, this.items, this.itemTag, this.selectedIndex, new int[]{this.selectedIndex, this.items.size()});
      }

   }
}
