/*
 * Shows a bookmark icon in the info bar and shows whether the current media is a favorite.
 * setBookmark stores the media fields and uses a flag bit to decide if the icon is visible.
 * updateIcon, which InfoBarController.setBookmarked also calls, picks the drawable. A click flips
 * only the icon and reports through callback.onCastRequested, which InfoBarController forwards as
 * onFavoriteClicked; the favorite store itself is not changed here.
 */
package com.nornevan.jadooplus.player.UIController.infobar;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.nornevan.jadooplus.NornevanTVActivity;
import com.nornevan.jadooplus.R;
import com.nornevan.jadooplus.storage.FavoritesManager;

/**
 * Control part of bookmark MVC
 *
 */
class BookmarkItem extends InfoBarItem implements View.OnClickListener {
    private ImageView bookmarkButton = null;
    private String mediaId = null;
    private String mediaTitle = null;
    private String mediaUrl = null;
    private String mediaImage = null;
    private boolean bookmarked = false;

    public BookmarkItem(Context context) {
        this.context = context;

        bookmarkButton = (ImageView) ((NornevanTVActivity) this.context).findViewById(R.id.bookMarkFav);
        bookmarkButton.setOnClickListener(this);
    }

    public void release() {
        mediaId = null;
        mediaTitle = null;
        mediaUrl = null;
        mediaImage = null;
        callback = null;
        context = null;
    }

    public void setBookmark(
            int position,
            String mediaId,
            String mediaUrl,
            String mediaTitle,
            String mediaImageUrl) {

        // Only the lowest bit of the flags decides whether the icon appears: flags 5 gives 5 & 1 =
        // 1 and the icon shows, while flags 4 gives 0 and the icon stays invisible.
        bookmarked = (position & 1) > 0;

        this.mediaId = mediaId;
        this.mediaTitle = mediaTitle;
        this.mediaUrl = mediaUrl;
        this.mediaImage = mediaImageUrl;

        updateIcon(FavoritesManager.isFavorite(mediaImageUrl, mediaUrl, mediaTitle, mediaId));
    }

    public void updateIcon(boolean enable) {
        if (bookmarked) {
            bookmarkButton.setVisibility(View.VISIBLE);
            if (enable) {
                bookmarkButton.setBackgroundResource(R.drawable.bookmark_on);
            } else {
                bookmarkButton.setBackgroundResource(R.drawable.add_bookmark);
            }
        } else {
            // INVISIBLE keeps the icon's space in the layout, so the other items do not shift when
            // it is hidden.
            bookmarkButton.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onClick(View view) {
        // show the opposite of the current favorite state
        boolean status = !FavoritesManager.isFavorite(mediaImage, mediaUrl, mediaTitle, mediaId);
        updateIcon(status);
        if (callback != null) {
            callback.onCastRequested();
        }
    }
}
