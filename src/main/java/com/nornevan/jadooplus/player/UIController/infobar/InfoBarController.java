/*
 * Builds the player's info bar from its items and translates their events for the player. The
 * constructor creates each item against the activity layout and sets itself as each item's
 * callback. Each InfoBarCallback handler forwards to the controller's own callback under a
 * different name and does nothing when that callback is null. setVideoInfo pushes media data to
 * the title, cast and bookmark items, and release tears every item down.
 */
package com.nornevan.jadooplus.player.UIController.infobar;

import android.content.Context;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.nornevan.jadooplus.NornevanTVActivity;
import com.nornevan.jadooplus.R;
import com.nornevan.jadooplus.dialog2.DeviceUtils;
import com.nornevan.jadooplus.player.UIController.UiControllerBase;

public class InfoBarController extends UiControllerBase implements InfoBarCallback {
    private LinearLayout container = null;
    private BackButtonItem backButtonItem = null;
    private TitleItem titleItem = null;
    private CastButtonItem castItem = null;
    private BookmarkItem bookmarkItem = null;
    private MinimizeItem minimizeItem = null;
    private VolumeItem volumeItem = null;

    public InfoBarController(Context Context) {
        // With any other context, all items and the container stay null. The show, hide and cast
        // methods then do nothing, but setVideoInfo dereferences the items and so needs a
        // NornevanTVActivity here.
        if (!(Context instanceof NornevanTVActivity)) {
            Log.e("InfoBarController", "Unable to Cast activityContext to NornevanTVActivity");
        } else {
            this.context = Context;
            container = (LinearLayout) ((NornevanTVActivity) Context).findViewById(R.id.infoBarLayout);
            backButtonItem = new BackButtonItem(Context);
            backButtonItem.setCallback(this);
            titleItem = new TitleItem(this.context);
            titleItem.setCallback(this);
            castItem = new CastButtonItem(this.context);
            castItem.setCallback(this);
            bookmarkItem = new BookmarkItem(this.context);
            bookmarkItem.setCallback(this);
            minimizeItem = new MinimizeItem(this.context);
            minimizeItem.setCallback(this);
            volumeItem = new VolumeItem(this.context);
            volumeItem.setCallback(this);
        }
    }


    @Override
    public void onBackPressed() {
        if (callback != null) {
            this.callback.onBackPressed();
        }
    }

    public void setVideoInfo(String id, String imageurl, String title, String url, String imageUrl, String subtitle, int flags, boolean live) {
        // Update the Title
        titleItem.setTitle(title);
        // The cast item gets imageUrl while the bookmark item gets imageurl; these two parameters
        // differ only in case and go to different items.
        castItem.setMedia(title, url, imageUrl, subtitle, live);
        // Only the lowest bit of flags is used, to decide whether the bookmark icon is shown.
        bookmarkItem.setBookmark(flags, id, url, title, imageurl);
    }

    public void setBookmarked(boolean enable) {
        if (bookmarkItem != null) {
            bookmarkItem.updateIcon(enable);
        }
    }

    public boolean isTouchInside(MotionEvent event) {
        boolean isTouchInside = false;

        // Coordinates are truncated to whole pixels, so 12.7 becomes 12 before the hit test on the
        // container.
        int xTouchPos = (int) event.getX();
        int yTouchPos = (int) event.getY();

        isTouchInside = DeviceUtils.isPointInsideView(this.container, xTouchPos, yTouchPos);

        return isTouchInside;
    }

    @Override
    public void onMinimizePressed() {
        if (callback != null) {
            callback.onMinimizeRequested();
        }
    }

    /**
     * Sent by a click on the bookmark item, so it reaches the player as onFavoriteClicked.
     */
    @Override
    public void onCastRequested() {
        if (callback != null) {
            callback.onFavoriteClicked();
        }
    }

    /**
     * Sent when a cast route is selected; it reaches the player as onCastClicked.
     */
    @Override
    public void onRouterSelected() {
        if (callback != null) {
            callback.onCastClicked();
        } else {
            Log.e("InfoBarController", "mCallBack is null. onRouterSelected Event will be lost.");
        }
    }

    @Override
    public void onChromeCastLaunched() {
        if (callback != null) {
            callback.onCastDeviceLaunching();
        } else {
            Log.e("InfoBarController", "mCallBack is null. onChromeCastLaunched Event will be lost.");
        }
    }

    @Override
    public int getCurrentPosition() {
        // Returns 0 when no callback is set, which makes a non-live cast start from the beginning.
        int postion = 0;
        if (callback != null) {
            postion = this.callback.getPosition();
        } else {
            Log.e("InfoBarController", "mCallBack is null. onChromeCastLaunched Event will be lost.");
        }
        return postion;
    }

    public void showCastButton() {
        if (castItem != null) {
            castItem.show();
        }
    }

    public void hideCastButton() {
        if (castItem != null) {
            castItem.hide();
        }
    }

    public int getBarBottom() {
        int height = 0;
        if (container != null) {
            int[] loc = new int[2];
            container.getLocationOnScreen(loc);
            // This is the screen y of the bar's bottom edge: a bar whose top is at 50 with height
            // 120 gives 170, and the result is 0 when the container is missing.
            height = loc[1] + container.getHeight();
        }
        return height;
    }

    public void show() {
        if (this.container != null) {
            this.container.setVisibility(View.VISIBLE);
        }
    }

    public void hide() {
        if (this.container != null) {
            this.container.setVisibility(View.GONE);
        }
    }

    /**
     * Each item is released and then nulled behind a null check, so a second call skips them;
     * context and callback are cleared last.
     */
    public void release() {
        container = null;
        if (this.backButtonItem != null) {
            this.backButtonItem.release();
            this.backButtonItem = null;
        }
        if (this.titleItem != null) {
            this.titleItem.release();
            this.titleItem = null;
        }
        if (this.castItem != null) {
            this.castItem.release();
            this.castItem = null;
        }
        if (this.bookmarkItem != null) {
            this.bookmarkItem.release();
            this.bookmarkItem = null;
        }
        if (this.minimizeItem != null) {
            this.minimizeItem.release();
            this.minimizeItem = null;
        }
        if (this.volumeItem != null) {
            this.volumeItem.release();
            this.volumeItem = null;
        }
        this.context = null;
        this.callback = null;
    }
}
