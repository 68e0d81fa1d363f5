/*
 * Toggles the favorite state of the grid item whose position `TierFragment.onBindItem` stored in
 * the clicked view's tag. Items in the "container" or "category" category are ignored. An existing
 * favorite is removed through `trackItemView` and the icon switches to add; otherwise the item is
 * saved and the icon switches to on. Afterwards the playback controller, if present, is told to
 * refresh.
 */
package com.nornevan.jadooplus.b.search;

import android.view.View;

import com.nornevan.jadooplus.R;
import com.nornevan.jadooplus.cache3.CacheManager;
import com.nornevan.jadooplus.storage.FavoritesManager;
import com.nornevan.jadooplus.tier.model.BaseItem;

class BookmarkClickListener implements View.OnClickListener {
    final TierFragment parent;

    BookmarkClickListener(TierFragment parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(View view) {
        // The tag must be an `Integer`.
        int position = (Integer) view.getTag();
        BaseItem item = (BaseItem) parent.items.get(position);

        if (!item.getCategory().equalsIgnoreCase("container") && !item.getCategory().equalsIgnoreCase("category")) {
            if (FavoritesManager.isFavorite(item.getTitle(), item.getCategory(), item.getLink(), CacheManager.appName)) {
                parent.trackItemView(position);
                parent.setBookmarkBackground(view, R.drawable.add_bookmark);
            } else {
                parent.saveBookmark(position);
                parent.setBookmarkBackground(view, R.drawable.bookmark_on);
            }
            if (parent.dataLoader != null) {
                parent.dataLoader.notifyRefresh();
            }
        }
    }
}
